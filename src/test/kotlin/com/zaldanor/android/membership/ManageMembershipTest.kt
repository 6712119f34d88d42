/*
 * Checks that the request to manage membership opens the memo16881 page. For an auto-renewing
 * monthly member, that page must show its keep-my-plan button with the localized text.
 */
package com.zaldanor.android.membership

import android.app.Activity
import android.widget.TextView
import com.zaldanor.TestBackend
import com.zaldanor.android.membership.memo16881.R
import com.zaldanor.android.membership.memo16881.activity.ManageMemberShip16881AActivity
import com.zaldanor.base.routers.OpenManageMembershipActivityRequest
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ManageMembershipTest {
    @Before
    fun startFresh() {
        TestBackend.start()
        // Sets an active, auto-renewing membership that ends 10 days from now (10 × 86,400,000 ms
        // = 864,000,000 ms), so the page has a plan to keep.
        AppViewModel.getInstance().updateUserVipInfo(VipInfo().apply {
            isVip = true
            sku = "bird_sub_monthly"
            autoRenewing = true
            endAt = Date(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000)
        })
    }

    @Test
    fun theRequestOpensTheManageMembershipPage() {
        // A resumed activity for the request to launch from.
        Robolectric.buildActivity(Activity::class.java).setup()
        OpenManageMembershipActivityRequest("test").post()
        // Runs the request's posted work, so the page's start is recorded before the test reads
        // it.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ManageMemberShip16881AActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(ManageMemberShip16881AActivity::class.java, started).setup().get()
        val keep = page.findViewById<TextView>(R.id.tv_keep_my_plan)
        // isShown needs the view and all its parents to be visible, not just the view itself.
        assertTrue(keep.isShown)
        assertEquals(page.getString(R.string.memship_memo16881_text_keep_my_plan), keep.text.toString())
    }
}
