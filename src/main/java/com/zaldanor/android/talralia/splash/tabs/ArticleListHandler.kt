/*
 * Takes the birding article response and replaces the view model's birding article list with it,
 * or empties the list on error, then asks the view model for the home articles.
 */
package com.zaldanor.android.talralia.splash.tabs

import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.component.generatedAPI.kotlinAPI.article.GetArticleListMessage

class ArticleListHandler(private val fragment: HomeFragment): DefaultResponseHandler<GetArticleListMessage>() {
    override fun success(data: GetArticleListMessage?) {
        fragment.vm.birdingArticleList.clear()
        fragment.vm.birdingArticleList.addAll(data?.articleList ?: emptyList())
        // Both branches end with this request, so an empty or failed birding response still moves
        // on to the home articles.
        fragment.vm.getHomeArticles()
    }

    override fun error(e: Throwable?) {
        fragment.vm.birdingArticleList.clear()
        fragment.vm.getHomeArticles()
    }
}
