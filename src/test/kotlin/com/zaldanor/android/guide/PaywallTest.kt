package com.zaldanor.android.guide

import android.app.Activity
import android.app.AlarmManager
import androidx.appcompat.widget.SwitchCompat
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zaldanor.TestBackend
import com.zaldanor.android.guide.memo25371.activity.Vip25371AActivity
import com.zaldanor.android.guide.memo50425.activity.Vip50425TempActivity
import com.zaldanor.android.guide.memo50480.utils.VIP50480PriceFormat
import com.zaldanor.android.guide.memo51079.activity.Vip51079AActivity
import com.zaldanor.android.guide.memo51079.activity.Vip51079TempActivity
import com.zaldanor.android.guide.route.ConvertPageOpenWithExtraHandler
import com.zaldanor.android.retain.memo26627.activity.Retain26627AActivity
import com.zaldanor.android.retain.memo27336.activity.Retain27336AActivity
import com.zaldanor.android.core.route.retain.RetainOpenRequest
import com.zaldanor.android.talralia.payment.billingUI.BillingGuideUtils
import com.zaldanor.android.talralia.splash.MainActivity
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.utils.BillingActivityUtils
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.data.abtest.AbTestUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.analytics.AnalyticsStandIn
import stub.billing.BillingStandIn
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    @Before
    fun notAMember() {
        TestBackend.start()
        AppViewModel.getInstance().removeUserInformation()
        AppViewModel.getInstance().setClientConfig(null)
        BillingStandIn.payForTest(false)
    }

    @After
    fun refuseAgain() = BillingStandIn.payForTest(false)

    private fun idle() {
        // Runs several passes, so work that lands on the main queue after a pass, such as answers
        // posted from background threads, also runs before the test inspects the page.
        repeat(20) { ShadowLooper.idleMainLooper() }
    }

    /**
     * Each call takes the next intent off the application's queue of started activities, so two
     * calls in a row see two different starts.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Opens the purchase page [id] from a started screen as the app does, and shows it. */
    private fun openPage(id: Int): Activity {
        // This screen only has to exist and be resumed so the billing start has something to
        // launch from; the test does not keep it.
        Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        BillingGuideUtils.billingStartActivity("test", id, 5, "")
        val started = nextStarted()
        // Builds whichever class the intent names, so the test follows whatever page the app picks
        // for the id.
        val page = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
        idle()
        return page
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt id fails on a null view rather
     * than reading a wrong one.
     */
    private fun text(activity: Activity, name: String): String =
        activity.findViewById<TextView>(activity.resources.getIdentifier(name, "id", activity.packageName)).text.toString()

    private fun click(activity: Activity, name: String) {
        activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
        idle()
    }

    @Test
    fun aFirstStartOpensTheConfiguredPageWithPricesAndItsReturnHidesTheCover() {
        // Resets the cover flag and today's open count, so that MainActivity treats this launch as
        // one that shows the cover and opens a page.
        PersistData.set("key_has_show_loading_cover", false)
        BillingActivityUtils.setBillingOpenedTimesToday(0)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cover = main.findViewById<View>(com.zaldanor.android.talralia.splash.R.id.progress_bar_container)
        assertEquals(View.VISIBLE, cover.visibility)

        val started = nextStarted()
        val id = AbTestUtil.conversionPageId.toString()
        val memo = id.dropLast(1)
        // Worked example: a page id of 253711 gives memo 25371, and the last digit '1' plus 16 is
        // the character 'A', so the expected class is memo25371.activity.Vip25371AActivity.
        assertEquals("com.zaldanor.android.guide.memo$memo.activity.Vip$memo${id.last() + 16}Activity", started.component!!.className)
        assertEquals("start", started.getStringExtra(ConvertPageOpenWithExtraHandler.ARG_PAGE_FROM))
        val page = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
        idle()
        assertEquals("USD4.99", text(page, "tv_price2"))
        assertEquals("USD9.99", text(page, "tv_price3"))

        page.finish()
        // Hands the page's result code back to MainActivity as the answer to the intent it
        // started; this is the step that hides the cover.
        shadowOf(main).receiveResult(started, shadowOf(page).resultCode, null)
        assertEquals(View.GONE, cover.visibility)
    }

    @Test
    fun aPageIdWithoutAClassOpensTheDefaultPage() {
        val page = openPage(999991)
        assertTrue(page is Vip25371AActivity)
        // An id with no matching page class falls back to page 253711 and marks its group as the
        // default page.
        assertEquals(253711, page.intent.getIntExtra(ConvertPageOpenWithExtraHandler.ARG_PAGE_TYPE, 0))
        assertEquals("default_page", page.intent.getStringExtra(ConvertPageOpenWithExtraHandler.ARG_PAGE_GROUP))
    }

    @Test
    fun aPurchaseTheStoreRefusesLeavesTheUserNotAMemberAndOffersTheDetainPage() {
        val page = openPage(253711)
        // The Before hook refuses purchases, so this click ends in the not-completed toast and a
        // detain page instead of a membership.
        click(page, "ll_trail")
        assertFalse(AppViewModel.isVip())
        assertFalse(page.isFinishing)
        assertEquals(page.getString(com.zaldanor.android.talralia.payment.R.string.billing_text_purchase_not_completed), ShadowToast.getTextOfLatestToast())
        val detain = nextStarted()
        assertTrue(detain.component!!.className.startsWith("com.zaldanor.android.detain.memo"))
        assertEquals("bird_premium_yearly_7dt", detain.getStringExtra("arg_sku"))
    }

    @Test
    fun closingOpensTheRetainPageOnceADayThenClosesThePage() {
        // Clearing the stored day makes the first close below the first one today, so it opens the
        // retain page. The second close finds the day stored and finishes the page.
        PersistData.set("key_retain_shown_day", null)
        val page = openPage(253711)
        click(page, "tv_close")
        assertEquals(Retain26627AActivity::class.java.name, nextStarted().component!!.className)
        assertFalse(page.isFinishing)
        click(page, "tv_close")
        assertTrue(page.isFinishing)
    }

    @Test
    fun theRetainPageOfAnotherMemoOpensWithItsPriceAndCloses() {
        openPage(253711)
        // What the purchase page's close posts when the server's retain variable names this page.
        RetainOpenRequest("273361", 7, "bird_premium_yearly_7dt", "test", "273361").post()
        val page = Robolectric.buildActivity(Retain27336AActivity::class.java, nextStarted()).setup().get()
        idle()
        assertEquals("Then USD 29.99/year, cancel anytime", text(page, "tv_then_s_year"))
        click(page, "retain_memo27336_iv_close")
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPurchaseThatGoesThroughMakesAMemberAndEndsThePageWithOk() {
        // Lets the store accept the purchase for this test only; the After hook turns it off
        // again.
        BillingStandIn.payForTest(true)
        val page = openPage(253711)
        click(page, "ll_trail")
        assertTrue(AppViewModel.isVip())
        assertEquals("bird_premium_yearly_7dt", AppViewModel.getInstance().vipInfo.value!!.sku)
        assertTrue(AnalyticsStandIn.events.contains("attribution" to "AJ_vip"))
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun aTrialBoughtWithTheReminderOnSchedulesTheReminderTwoDaysBeforeItEnds() {
        BillingStandIn.payForTest(true)
        val page = Robolectric.buildActivity(Vip50425TempActivity::class.java).setup().get()
        idle()
        // Turns the reminder on before the purchase, so the purchase has an alarm to schedule.
        page.findViewById<SwitchCompat>(com.zaldanor.android.guide.memo50425.R.id.reminder_switch).isChecked = true
        click(page, "cl_try_and_continue")
        assertTrue(AppViewModel.isVip())
        val alarm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        val days = (alarm.triggerAtMs - System.currentTimeMillis()) / (24 * 60 * 60 * 1000.0)
        // The alarm is expected five days from now, within 0.01 day, which allows about 14 minutes
        // of slack.
        assertEquals(5.0, days, 0.01)
    }

    @Test
    fun theAnimatedInterstitialHandsTheCallersResultOnToItsNextPage() {
        val page = Robolectric.buildActivity(Vip51079AActivity::class.java).setup().get()
        // Advances the main looper's clock by two seconds, so the interstitial's delayed step runs
        // and starts the next page.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val next = nextStarted()
        assertEquals(Vip51079TempActivity::class.java.name, next.component!!.className)
        // FORWARD_RESULT makes the next page return its result to whoever started the
        // interstitial, which lets the interstitial finish at once.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPriceThatIsNotANumberCountsAsZero() {
        // When the text holds no number, the parse gives 0.0 instead of throwing.
        assertEquals(0.0, VIP50480PriceFormat.parseLocalizedAmount("n/a"), 0.0)
    }

    @Test
    fun theFirstMonthPriceIsShownToTheCent() {
        val page = Robolectric.buildActivity(Vip51079TempActivity::class.java).setup().get()
        idle()
        // Expects two decimals even for a price under one dollar.
        assertEquals("$0.99", text(page, "tv_1month"))
    }
}
