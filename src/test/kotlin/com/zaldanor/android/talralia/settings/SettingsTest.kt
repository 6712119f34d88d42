/*
 * Covers settings and account pages: language and premium rows opened from Me, email sign-up and
 * sign-in, the login policy page, the privacy page (disagreeing, and deleting the account) and
 * feedback sent from the rating dialog. Every test starts with a new guest, whose user and VIP
 * information come from TestBackend. Pages are built from the start intents that Robolectric
 * recorded, and start() checks the target class before building each one. The controllers are kept
 * in started, so teardown can destroy them before the next test changes the shared app state.
 */
package com.zaldanor.android.talralia.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.zaldanor.TestBackend
import com.zaldanor.waitFor
import com.zaldanor.android.talralia.agreement.PrivacyAgreementActivity
import com.zaldanor.android.talralia.settings.fragment.FeedbackFragment
import com.zaldanor.android.talralia.splash.tabs.MeFragment
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.await
import com.zaldanor.base.routers.OpenRequestRatingDialogRequest
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.loginPolicy.memo19811.activity.LoginPolicyMemo19811AActivity
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Takes, and consumes, the application's next recorded start intent; it is null if nothing was
     * started.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Controllers built by start(), in creation order; closePages destroys all of them.
     */
    private val started = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = nextStarted()): T {
        // Fails the test if the recorded intent targets some other activity than the one expected.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().also { started.add(it) }.get()
    }

    /** The pages stop observing the app's state, which the next test changes. */
    @org.junit.After
    fun closePages() = started.forEach { it.pause().stop().destroy() }

    /** A new guest, signed in the way the splash screen does it. */
    @Before
    fun newGuest() {
        // The backend is started before every test here, ahead of the guest sign-in.
        TestBackend.start()
        // The stored user is cleared, so a guest created in an earlier test is not carried over.
        AppViewModel.getInstance().removeUserInformation()
        val guest = SplashViewModel().initializeApp(AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)).await().data!!
        AppViewModel.getInstance().updateUserAndToken(guest.user, guest.accessToken, guest.userAdditionalData)
        // Also stores the VIP info from getVipCard; data!! fails setup if the server sends none.
        AppViewModel.getInstance().updateUserVipInfo(SplashViewModel().getVipCard().await().data!!.vipInfo)
    }

    private fun openSettingsFromMe(): SettingActivity {
        // The theme is set before setup(), so it is in place when MeFragment's views are inflated.
        val host = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(com.zaldanor.android.talralia.splash.R.style.AppTheme) }.setup().get()
        val me = MeFragment()
        // commitNow attaches the fragment at once, so requireView() below has a view to return.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        me.requireView().findViewById<View>(com.zaldanor.android.talralia.splash.R.id.iv_me_settings).performClick()
        // Runs the queued click work, so the start of the settings page has been recorded before
        // start() reads it.
        ShadowLooper.idleMainLooper()
        return start(SettingActivity::class.java)
    }

    @Test
    fun settingsOpenFromMeAndTheLanguageRowRestartsInTheChosenLanguage() {
        val settings = openSettingsFromMe()
        settings.findViewById<View>(R.id.language_setting_item).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the list's second entry (position 1), which the assertion below expects to be
        // German.
        dialog.listView.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals("de", RuntimeEnvironment.getApplication().resources.configuration.locales[0].language)
        // Changing the language finishes the settings page.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aNonMembersPremiumRowOpensThePurchasePage() {
        val settings = openSettingsFromMe()
        settings.findViewById<View>(R.id.vip_support_item).performClick()
        ShadowLooper.idleMainLooper()
        // Only the package prefix of the purchase page is checked.
        assertTrue(nextStarted().component!!.className.startsWith("com.zaldanor.android.guide.memo"))
    }

    @Test
    fun anEmailSignsUpThenSignsInAndAWrongPasswordIsRefused() {
        val email = "ann@example.com"
        // Builds a fresh AccountActivity for each attempt and submits the email and password.
        fun signIn(password: String): AccountActivity {
            val page = start(AccountActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AccountActivity::class.java))
            page.findViewById<EditText>(R.id.et_email).setText(email)
            page.findViewById<EditText>(R.id.et_password).setText(password)
            page.findViewById<View>(R.id.btn_sign_in).performClick()
            // A successful sign-in finishes the page; a refused one leaves a toast.
            waitFor { page.isFinishing || ShadowToast.getLatestToast() != null }
            return page
        }
        // The first sign-in with a new email creates the account, which replaces the guest.
        assertTrue(signIn("secret1").isFinishing)
        val user = AppViewModel.getInstance().user.value!!
        assertEquals(email, user.nickname)
        assertFalse(user.guestUser)

        // The user is cleared, so the next attempt is a real sign-in to the existing account.
        AppViewModel.getInstance().removeUserInformation()
        assertTrue(signIn("secret1").isFinishing)
        // Signing in again returns the same account, not a new one.
        assertEquals(user.userId, AppViewModel.getInstance().user.value!!.userId)

        assertFalse(signIn("wrong").isFinishing)
        // The refused attempt shows the sign-in-failed string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_text_sign_in_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLoginPolicyPagesGoogleRowStartsGoogleSignInAndLogInOpensTheSignInScreen() {
        val page = start(LoginPolicyMemo19811AActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LoginPolicyMemo19811AActivity::class.java))
        page.findViewById<View>(com.zaldanor.loginPolicy.memo19811.R.id.cl_login).performClick()
        // Request code 18: Google's own sign-in page, which nothing answers here.
        assertEquals(18, shadowOf(page).nextStartedActivityForResult.requestCode)
        page.findViewById<View>(com.zaldanor.loginPolicy.memo19811.R.id.tv_log_in).performClick()
        ShadowLooper.idleMainLooper()
        // Tapping log in must record a start of AccountActivity, which start() checks.
        start(AccountActivity::class.java)
    }

    private fun privacyPage(): PrivacyAgreementActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyAgreementActivity::class.java)
            .putExtras(com.zaldanor.android.talralia.agreement.fragment.PrivacyAgreementFragment.getPrivacyAgreementBundle(true))
        return start(PrivacyAgreementActivity::class.java, intent)
    }

    @Test
    fun disagreeingKeepsThePrivacyPageOpen() {
        val page = privacyPage()
        page.findViewById<View>(com.zaldanor.android.talralia.agreement.R.id.tv_disagree).performClick()
        // Back is pressed after disagreeing, yet the page stays open.
        page.onBackPressedDispatcher.onBackPressed()
        assertFalse(page.isFinishing)
        // The stored flag key_has_agreed_privacy_policy reads false.
        assertEquals(false, com.zaldanor.android.core.utils.data.PersistData.get<Boolean>("key_has_agreed_privacy_policy"))
    }

    @Test
    fun deletingTheAccountMakesANewGuest() {
        val before = AppViewModel.getInstance().user.value!!.userId
        val page = privacyPage()
        // Runs the toolbar's data-management action, as if its menu item were chosen.
        page.findViewById<androidx.appcompat.widget.Toolbar>(com.zaldanor.android.talralia.agreement.R.id.toolbar)
            .menu.performIdentifierAction(com.zaldanor.android.talralia.agreement.R.id.menu_data_manage, 0)
        ShadowLooper.idleMainLooper()
        page.findViewById<View>(com.zaldanor.android.talralia.agreement.R.id.tv_delete_account).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirm area is tapped before delete.
        dialog.findViewById<View>(com.zaldanor.android.talralia.agreement.R.id.confirm_container).performClick()
        dialog.findViewById<View>(com.zaldanor.android.talralia.agreement.R.id.tv_delete).performClick()
        waitFor { page.isFinishing }
        val after = AppViewModel.getInstance().user.value!!
        // Deleting replaces the user with a different guest.
        assertNotEquals(before, after.userId)
        assertTrue(after.guestUser)
    }

    @Test
    fun theRatingDialogsAdviceOpensFeedbackAndItsTextReachesTheServer() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(com.zaldanor.android.talralia.splash.R.style.AppTheme) }.setup().get()
        // Posting the request shows the rating dialog on the host's fragment manager.
        OpenRequestRatingDialogRequest(host.supportFragmentManager).post()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(com.zaldanor.android.talralia.splash.R.id.tv_some_advice).performClick()
        ShadowLooper.idleMainLooper()
        // "Some advice" starts a ContainerActivity that hosts FeedbackFragment, as the next line
        // checks.
        val page = start(ContainerActivity::class.java)
        assertEquals(FeedbackFragment::class.java.name, page.intent.getStringExtra(ContainerActivity.EXTRA_FRAGMENT))
        assertEquals(page.getString(R.string.setting_text_suggestion), page.findViewById<TextView>(R.id.tv_title).text.toString())
        page.findViewById<EditText>(R.id.et_feedback).setText("More owls, please")
        page.findViewById<View>(R.id.btn_send).performClick()
        // The typed text must arrive among the tickets that TestBackend.stub.accounts holds.
        waitFor { TestBackend.stub.accounts.tickets.any { it.optString("content") == "More owls, please" } }
    }
}
