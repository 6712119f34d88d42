package com.zaldanor.android.talralia.splash.vm.main

import androidx.lifecycle.LifecycleCoroutineScope
import com.zaldanor.android.talralia.splash.vm.FoodFeederViewModel
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.article.Article
import com.zaldanor.component.generatedAPI.kotlinAPI.article.GetArticleListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsArticle
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsArticlesMessage
import com.zaldanor.data.repository.ItemRepository

/**
 * The home tab's data: the content articles and the birding articles shown in its list. Each
 * request's answer arrives in the observable of its message class.
 */
class HomeViewModel : BaseViewModel() {
    val articleList: MutableList<CmsArticle> = ArrayList()
    val birdingArticleList: MutableList<Article> = ArrayList()

    fun getHomeArticles() {
        request(GetCmsArticlesMessage::class.java, ItemRepository.instance.getHomeArticlesMethod())
    }

    fun getHomeBirdingArticles() {
        request(GetArticleListMessage::class.java, ItemRepository.instance.getHomeBirdingArticleMethod())
    }

    /**
     * Loads the feeding screen's food and feeder options into its cache ahead of time, so the
     * screen opens without waiting for them. A failure leaves the cache empty; the screen then
     * loads them itself.
     */
    fun preloadFeedingBirdData(scope: LifecycleCoroutineScope) {
        val feeding = FoodFeederViewModel()
        feeding.loadFoodOptions(scope, {}, {})
        feeding.loadFeederOptions(scope, {}, {})
    }
}
