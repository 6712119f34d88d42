/*
 * Answers a route request with the device's AppsFlyer ID, replying on the main thread, and replies
 * with an empty string if reading the ID throws.
 */
package com.zaldanor.android.international.firebase.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.Router
import com.zaldanor.android.international.firebase.AppsFlyerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun postAppsFlyerId(request: RouteRequest) {
    try {
        val appsFlyerId = AppsFlyerUtil.getAppFlyerUid(AppContext.peekContext().applicationContext)
        withContext(Dispatchers.Main) {
            Router.onResponse(request.id, appsFlyerId)
        }
    } catch (e: Exception) {
        // This fallback reply runs on the caller's dispatcher, not on Main.
        Router.onResponse(request.id, "")
    }
}
