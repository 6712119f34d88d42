/*
 * Answers the URL_GET_CONFIG route with the legalConfig section of the client config held in
 * AppViewModel, serialized by Gson into a JSON string; an exception during that lookup or
 * serialization yields null.
 */
package com.zaldanor.android.talralia.splash.handler

import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.agreement.UrlAgreement
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.stability.LogUtils
import com.google.gson.Gson

class GetLegalConfigHandler : RouteHandler<String> {
    override fun getUrl(): String = UrlAgreement.URL_GET_CONFIG

    override fun execute(request: RouteRequest<String>): String? {
        return try {
            // If clientConfig or its legalConfig is null, Gson.toJson(null) returns the text
            // "null", not a Kotlin null, so callers get a string either way.
            Gson().toJson(AppViewModel.instance.clientConfig?.legalConfig)
        } catch (e: Exception) {
            // The stack trace is logged only in debug mode; otherwise the exception is dropped
            // silently before null is returned.
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
    }
}
