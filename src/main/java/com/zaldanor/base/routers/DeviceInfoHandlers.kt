package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.analysis.DataCollectMessageRequest
import com.zaldanor.android.core.route.analysis.UrlTracking

/**
 * The device info changed (e.g. the language), or the advertising id that it carries: it is read
 * and sent again.
 */
class DeviceInfoResendHandler(private val url: String) : RouteHandler<Boolean> {
    override fun getUrl(): String = url

    override fun post(request: RouteRequest<Boolean>) {
        DataCollectMessageRequest().post()
    }

    companion object {
        fun all() = listOf(UrlTracking.URL_DEVICE_INFO_CHANGE, UrlTracking.URL_UPDATE_ADVERTISING_ID).map { DeviceInfoResendHandler(it) }
    }
}
