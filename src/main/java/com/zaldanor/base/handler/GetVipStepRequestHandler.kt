/*
 * Reports the count persisted under key_vip_open_count to route callers as an Int, falling back to
 * 0 when it cannot be read.
 */
package com.zaldanor.base.handler

import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.utils.UrlUtils
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.utils.stability.LogUtils

class GetVipStepRequestHandler : RouteHandler<Int> {
    override fun getUrl(): String = UrlUtils.URL_GET_VIP_STEP

    override fun execute(request: RouteRequest<Int>): Int {
        // Any stored Number is truncated through toInt, so a stored 3L gives 3. A null or
        // non-Number value fails the cast, is caught below and yields 0.
        return try {
            (PersistData.get("key_vip_open_count", 0) as Number).toInt()
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            return 0
        }
    }
}
