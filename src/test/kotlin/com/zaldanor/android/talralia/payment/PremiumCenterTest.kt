/*
 * Opens the premium center the way a member does, from the premium tile on the home tab. It then
 * checks what the center shows: the entry point it was opened from, the membership status, no end
 * date for a membership without one, and the list of privileges. The membership is set directly on
 * AppViewModel and cleared after the test.
 */
package com.zaldanor.android.talralia.payment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import com.zaldanor.android.talralia.splash.tabs.HomeFragment
import org.robolectric.RuntimeEnvironment
import com.zaldanor.android.talralia.payment.fragment.PremiumCenterFragment
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumCenterTest {
    @After
    fun noMembershipForTheNextTests() {
        // The app's state outlives a test in the same run.
        AppViewModel.getInstance().updateUserVipInfo(null)
    }

    @Test
    fun aMembersPremiumTileOnHomeOpensThePremiumCenterShowingTheMembershipAndItsPrivileges() {
        // A member with a yearly sku and no endAt, which is why the end-date line is expected to
        // be hidden below.
        AppViewModel.getInstance().updateUserVipInfo(VipInfo().apply { isVip = true; sku = "bird_premium_yearly" })
        val app = RuntimeEnvironment.getApplication()
        // ContainerActivity hosts whichever fragment class the extra names; here that is the home
        // tab.
        val home = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_FRAGMENT, HomeFragment::class.java.name))
            .setup().get()

        // The test only clicks the tile; it then reads the intent the click started rather than
        // the current screen.
        home.findViewById<View>(com.zaldanor.android.talralia.splash.R.id.cv_new_service).performClick()

        // The request opened the container screen with the premium center and its entry point.
        val intent = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        // single fails if the container holds no fragment or more than one.
        val fragment = screen.supportFragmentManager.fragments.single() as PremiumCenterFragment
        assertEquals("homepage_premium_service", fragment.requireArguments().getString("arg_from"))

        // The membership card shows the membership; a membership without an end date shows none.
        val view = fragment.requireView()
        assertEquals("Premium Member", view.findViewById<TextView>(R.id.tv_membership_status).text.toString())
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.tv_membership_end_at).visibility)

        // The four privileges of the welcome list, without its start row.
        val privileges = view.findViewById<LinearLayout>(R.id.ll_privileges)
        // The count covers only the privilege rows, so index 0 below is the first privilege, not a
        // header.
        assertEquals(4, privileges.childCount)
        assertEquals(
            "Unlimited Identifications",
            privileges.getChildAt(0).findViewById<TextView>(R.id.tv_privilege_title).text.toString()
        )
    }
}
