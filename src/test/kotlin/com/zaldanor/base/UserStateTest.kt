/*
 * Checks how the membership held by the shared AppViewModel maps to the user-type route result,
 * and how PersistData stores and reads typed values. Each VipInfo update goes through the same
 * singleton, so each test relies on the order of its own calls rather than on fresh state.
 */
package com.zaldanor.base

import android.content.Context
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.network.UrlNetwork
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UserStateTest {
    /**
     * An anonymous subclass of RouteRequest for the user-type URL, answered synchronously through
     * toResult.
     */
    private fun userType() = object : RouteRequest<Int>(UrlNetwork.URL_GET_USER_TYPE) {}.toResult()

    private fun vipInfo(isVip: Boolean, isTrial: Boolean) = VipInfo().apply {
        this.isVip = isVip
        this.isTrial = isTrial
        endAt = Date(4102444800000)
    }

    @Test
    fun theUserTypeFollowsTheMembership() {
        AppViewModel.getInstance().removeUserInformation()
        // Expected codes: 0 once the user information is removed, 1 for a non-VIP, 2 for a trial
        // VIP and 3 for a full VIP.
        assertEquals(0, userType())
        AppViewModel.getInstance().updateUserVipInfo(vipInfo(isVip = false, isTrial = false))
        assertEquals(1, userType())
        AppViewModel.getInstance().updateUserVipInfo(vipInfo(isVip = true, isTrial = true))
        assertEquals(2, userType())
        AppViewModel.getInstance().updateUserVipInfo(vipInfo(isVip = true, isTrial = false))
        assertEquals(3, userType())
    }

    @Test
    fun offTheMainThreadTheUserTypeComesFromThePersistedMembership() {
        AppViewModel.getInstance().updateUserVipInfo(vipInfo(isVip = true, isTrial = true))
        var type: Int? = null
        // The call runs on a separate thread, and join() makes that thread finish before the
        // assert reads type.
        Thread { type = userType() }.apply { start(); join() }
        assertEquals(2, type)
    }

    @Test
    fun persistedValuesKeepTheirTypes() {
        PersistData.set("flag", true)
        PersistData.set("count", 3L)
        PersistData.set("vip", vipInfo(isVip = true, isTrial = false))

        // Read back through preferences opened anew, as after a restart.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("persist_data", Context.MODE_PRIVATE)
        // The raw preference reads back as a Boolean, so the flag was stored as a boolean and not
        // as text.
        assertEquals(true, prefs.getBoolean("flag", false))
        assertEquals(true, PersistData.get("flag", false))
        assertEquals(3L, PersistData.get("count", 0L))
        // A key that was never set returns the given default.
        assertEquals(7, PersistData.get("missing", 7))
        val vip = PersistData.get<VipInfo>("vip")!!
        assertEquals(true, vip.isVip)
        assertEquals(Date(4102444800000), vip.endAt)
    }
}
