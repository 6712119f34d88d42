/*
 * Opens HomeFragment inside ContainerActivity as a signed-in guest and checks that the server's
 * articles appear in the home list. Tapping one article must start a reader ContainerActivity
 * whose title and WebView URL come from the test backend. The list is polled with the main looper
 * until it has seven rows or 10 s pass.
 */
package com.zaldanor.android.talralia.splash

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.TestBackend
import com.zaldanor.android.talralia.splash.tabs.HomeFragment
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.await
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * The backend is started in the constructor, so a fresh one runs for each test instance; the
     * handle is kept for url().
     */
    private val stub = TestBackend.start()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Collects every TextView's text depth-first, in child order, so a row's strings can be
     * matched whatever the layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeShowsTheServersArticlesAndOpensOneInTheReader() {
        val loginInfo = AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        val data = SplashViewModel().initializeApp(loginInfo).await().data!!
        AppViewModel.getInstance().updateUserAndToken(data.user, data.accessToken, data.userAdditionalData)

        // ContainerActivity hosts whichever fragment class name EXTRA_FRAGMENT names.
        val home = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_FRAGMENT, HomeFragment::class.java.name))
            .setup().get()
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        val until = System.currentTimeMillis() + 10_000
        // Seven children means two section titles plus 2 + 3 articles. A timeout does not fail
        // here; the assertion below reports what was shown.
        while (list.childCount < 7 && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // English: the birding section (title + 2 articles), then the content section (title + 3).
        val shown = texts(list)
        // The shown list is the failure message, so a miss prints every text found.
        assertTrue(shown.toString(), shown.containsAll(listOf("Attracting Birds to Your Backyard",
            "Choosing a Feeder for Your Backyard", "Get Started", "How to Identify a Bird by Photo", "Birding Basics for Beginners")))

        // The row is chosen by its text rather than by position, so the order of the sections does
        // not matter.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { "How to Identify a Bird by Photo" in texts(it) }
        row.findViewById<View>(R.id.ll_home_article_card).performClick()

        // The click only queues an intent; the next started activity is taken from the shadow
        // application and built by hand below.
        val started = shadowOf(app).nextStartedActivity
        val reader = Robolectric.buildActivity(ContainerActivity::class.java, started).setup().get()
        assertEquals("Identify by Photo", reader.findViewById<TextView>(com.zaldanor.base.R.id.tv_title).text.toString())
        // The URL is built from the backend's own base URL, so the reader must load a
        // server-relative article path.
        assertEquals(stub.url() + "static/articles/identify-by-photo.html",
            shadowOf(reader.findViewById<WebView>(com.zaldanor.base.R.id.web_view)).lastLoadedUrl)
    }
}
