package com.zaldanor.android.talralia.splash

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.zaldanor.TestBackend
import com.zaldanor.android.talralia.splash.fragment.article.HomeArticleFragment
import com.zaldanor.android.talralia.splash.vm.main.HomeViewModel
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.await
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.article.GetArticleListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsArticlesMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.zaldanor.network.model.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home tab's articles: its view model gets the server's lists, and an article opens in the
 * reader. (HomeFragment itself waits for BirdFoodAndFeederActivity and BirdingMapActivity.)
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val stub = TestBackend.start()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theServersArticlesLoadAndOneOpensInTheReader() {
        val loginInfo = AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        val data = SplashViewModel().initializeApp(loginInfo).await().data!!
        AppViewModel.getInstance().updateUserAndToken(data.user, data.accessToken, data.userAdditionalData)

        val vm = HomeViewModel()
        vm.getHomeBirdingArticles()
        val birding = vm.getObservable(GetArticleListMessage::class.java).await()
        assertEquals(Status.SUCCESS, birding.status)
        assertEquals(listOf("Choosing a Feeder for Your Backyard", "Plants That Bring Birds to Your Garden"),
            birding.data!!.articleList.map { it.title })
        vm.getHomeArticles()
        val articles = vm.getObservable(GetCmsArticlesMessage::class.java).await().data!!.articles
        assertEquals(listOf("Identify by Photo", "Identify by Sound", "Birding Basics"), articles.map { it.shortTitle })

        val host = Robolectric.buildActivity(ContainerActivity::class.java, Intent(app, ContainerActivity::class.java)).setup().get()
        HomeArticleFragment.open(host, articles[0].url, false, articles[0].shortTitle, "", "")
        val reader = Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Identify by Photo", reader.findViewById<TextView>(com.zaldanor.base.R.id.tv_title).text.toString())
        assertEquals(stub.url() + "static/articles/identify-by-photo.html",
            shadowOf(reader.findViewById<WebView>(com.zaldanor.base.R.id.web_view)).lastLoadedUrl)
    }
}
