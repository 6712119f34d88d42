/*
 * Drives navigation through route requests under Robolectric: a request starts an activity, the
 * test takes that start intent from the shadow application and builds a ContainerActivity from it,
 * then checks the title and the web view's loaded URL. The agreement URL comes from the client
 * config set on the shared AppViewModel, so it has to be set before the request is posted.
 */
package com.zaldanor.base

import android.webkit.WebView
import android.widget.TextView
import com.talralia.generatedAPI.kotlinAPI.user.ClientConfig
import com.talralia.generatedAPI.kotlinAPI.user.LegalConfig
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.webview.WebViewOpenRequest
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.base.routers.OpenTermsOfUseActivityRequest
import com.zaldanor.base.viewmodel.AppViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    private fun openStartedScreen(): ContainerActivity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // setup() runs the activity through create, start and resume, so the fragment's views
        // exist before the asserts read them.
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    }

    @Test
    fun termsOfUseOpenTheAgreementPageInTheWebViewScreen() {
        AppViewModel.getInstance().setClientConfig(ClientConfig().apply {
            legalConfig = LegalConfig().apply { agreementUrl = "http://127.0.0.1/terms.html" }
        })
        OpenTermsOfUseActivityRequest().post()

        val screen = openStartedScreen()
        // The page's fragment built its view: the title and the loaded page are on screen.
        assertSame(screen, AppContext.peekContext())
        assertEquals("Terms of Use", screen.findViewById<TextView>(com.zaldanor.base.R.id.tv_title).text.toString())
        val web = screen.findViewById<WebView>(com.zaldanor.base.R.id.web_view)
        assertEquals("http://127.0.0.1/terms.html", shadowOf(web).lastLoadedUrl)

        // From the screen in front, a web view request opens another such screen with its page.
        WebViewOpenRequest("http://127.0.0.1/article.html", "Article").post()
        val article = openStartedScreen()
        assertEquals("Article", article.findViewById<TextView>(com.zaldanor.base.R.id.tv_title).text.toString())
    }
}
