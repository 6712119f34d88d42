/*
 * Checks SplashActivity's routing and MainActivity's exit and update behaviour. Each test starts
 * with no user and no client config in the AppViewModel singleton. A first start signs in, shows
 * the consent page and opens MainActivity on Home after Continue. The agreement stored through
 * SplashActivity.update decides whether a later start skips consent or asks to agree to an update.
 * Started activities are read from the shadow application's queue, and background answers are
 * waited for with idleUntil.
 */
package com.zaldanor.android.talralia.splash

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.talralia.generatedAPI.kotlinAPI.user.AutoUpdate
import com.talralia.generatedAPI.kotlinAPI.user.ClientConfig
import com.zaldanor.TestBackend
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.fragment.splash.SplashPolicyFragment
import com.zaldanor.android.talralia.splash.fragment.splash.SplashPrivacyUpdateFragment
import com.zaldanor.base.storage.PersistKey
import com.zaldanor.base.viewmodel.AppViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    @Before
    fun startFresh() {
        TestBackend.start()
        // The singleton keeps the user between tests, so it is cleared here to make each start
        // look like a first launch.
        AppViewModel.getInstance().removeUserInformation()
        // Clears any forced-update config left by aForcedUpdateShowsOnlyTheUpdateDialog.
        AppViewModel.getInstance().setClientConfig(null)
    }

    /** Runs the main looper until [done], while the background calls answer. */
    private fun idleUntil(done: () -> Boolean) {
        // Unlike a failing wait, a timeout simply returns; the assertions that follow report what
        // went wrong.
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    private fun startSplash(): FragmentActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash either finishes when it goes straight on, or adds a page fragment; either one
        // ends the wait.
        idleUntil { splash.isFinishing || splash.supportFragmentManager.fragments.isNotEmpty() }
        return splash
    }

    /**
     * Each call takes the next intent off the queue, so a second call does not see the same one
     * again.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun aFirstStartAsksForConsentAndContinueOpensTheMainScreen() {
        val splash = startSplash()
        assertTrue(splash.supportFragmentManager.fragments.single() is SplashPolicyFragment)
        // The guest sign-in has already stored a token, before any consent is given.
        assertNotNull(PersistData.get<String>("key_access_token"))

        // Continue starts MainActivity, finishes the splash, marks the policy as agreed and stores
        // version 2.
        splash.findViewById<TextView>(R.id.tv_continue).performClick()
        val started = nextStarted()!!
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(true, SplashActivity.PolicyUtils.hasAgreed)
        // The stored version is 2, and update(..., 2) in the later tests skips consent while
        // update(..., 1) asks to agree again.
        assertEquals(2, PersistData.get(PersistKey.KEY_PRIVACY_POLICY_VERSION, 0))

        // The main screen opens on Home, which shows the server's articles.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // The main screen is built from the intent the splash started.
        val list = main.findViewById<RecyclerView>(R.id.rv_home)
        // Articles arrive from the server, so rows are polled until the basics article is bound.
        idleUntil { (0 until list.childCount).any { "Birding Basics for Beginners" in texts(list.getChildAt(it)) } }
        assertTrue((0 until list.childCount).any { "Birding Basics for Beginners" in texts(list.getChildAt(it)) })
    }

    @Test
    fun turningThePhoneWhileSigningInStillAsksForConsent() {
        // Made anew before the sign-in answers, the screen still goes on to the consent page.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().recreate().get()
        // Reads the recreated activity's own fragment manager, so the consent page must be added
        // after the activity is made anew.
        idleUntil { splash.supportFragmentManager.fragments.isNotEmpty() }
        assertTrue(splash.supportFragmentManager.fragments.single() is SplashPolicyFragment)
    }

    /**
     * Collects every TextView's text depth-first, so row contents can be matched whatever the
     * layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSecondStartGoesStraightToTheMainScreen() {
        // Stores an agreement at version 2, the version a first start saves, so no consent page is
        // needed.
        SplashActivity.update(true, true, 2)
        val splash = startSplash()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aNewerPolicyVersionAsksToAgreeToTheUpdate() {
        // An agreement stored at version 1, below the current 2, leads to the privacy update page
        // instead of the main screen.
        SplashActivity.update(true, true, 1)
        val splash = startSplash()
        assertTrue(splash.supportFragmentManager.fragments.single() is SplashPrivacyUpdateFragment)
        // The splash stays open and starts nothing until the update is agreed to.
        assertNull(nextStarted())
    }

    @Test
    fun backOnceWarnsAndTwiceWithinTwoSecondsCloses() {
        SplashActivity.update(true, true, 2)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first back press only shows a toast and keeps the activity open.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(main.getString(R.string.text_continue_tap_to_close_app), ShadowToast.getTextOfLatestToast())
        assertTrue(!main.isFinishing)

        // The second press ends the process: that is refused here and seen as an exit.
        var exited = false
        // checkExit turns System.exit into a SecurityException, and checkPermission allows
        // everything else, including removing the manager again in finally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        try {
            main.onBackPressedDispatcher.onBackPressed()
        } catch (e: SecurityException) {
            exited = true
        } finally {
            // The security manager is always reset, so later tests in the same JVM can exit
            // normally.
            System.setSecurityManager(null)
        }
        // The second press must both reach the exit and mark the activity as finishing.
        assertTrue(exited && main.isFinishing)
    }

    @Test
    fun aForcedUpdateShowsOnlyTheUpdateDialog() {
        // A client config that forces an update is set before MainActivity is created.
        AppViewModel.getInstance().setClientConfig(ClientConfig().apply { autoUpdate = AutoUpdate().apply { forceUpdate = true } })
        val main: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reads the dialog shown during setup(); its content text must be the update warning.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.warning_text_update), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // Neither the purchase page nor the loading cover comes.
        assertNull(nextStarted())
        // The loading cover stays hidden, so the update dialog is the only thing shown.
        assertEquals(android.view.View.GONE, main.findViewById<android.view.View>(R.id.progress_bar_container).visibility)
    }
}
