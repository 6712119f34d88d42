/*
 * Turns the user's VIP state into an integer code for route callers, reading it from the shared
 * view model or from persisted data depending on the calling thread.
 */
package com.zaldanor.base.handler

import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.network.UrlNetwork
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.utils.SystemUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import com.zaldanor.utils.stability.LogUtils

class GetUserTypeHandler : RouteHandler<Int> {
    override fun getUrl(): String = UrlNetwork.URL_GET_USER_TYPE

    override fun execute(request: RouteRequest<Int>): Int {
        var vipInfo: VipInfo? = null
        try {
            // On the main thread the view model's current value is used; on other threads the copy
            // persisted under key_vip_info is read instead. Any exception leaves vipInfo null and
            // is logged only in debug mode.
            vipInfo = if (SystemUtil.isMainThread()) {
                AppViewModel.instance.getVipInfo().value as VipInfo?
            } else {
                PersistData.get("key_vip_info") as VipInfo?
            }
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
        // Codes: no info gives 0, non-VIP gives 1, VIP on trial gives 2, VIP not on trial gives 3.
        return if (vipInfo != null) {
            if (!vipInfo.isVip) { // free
                1
            } else if (vipInfo.isTrial) {
                2
            } else if (vipInfo.isVip) {
                3
            } else 0
        } else 0
    }
}
