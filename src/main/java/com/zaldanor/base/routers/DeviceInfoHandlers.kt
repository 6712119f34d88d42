package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.analysis.DataCollectMessageRequest
import com.zaldanor.android.core.route.analysis.DeviceInfoChangeRequest
import com.zaldanor.android.core.route.analysis.UpdateAdvertisingIdRequest
import com.zaldanor.android.core.route.analysis.UrlTracking

/** The device info changed (e.g. the language): it is sent again. */
class DeviceInfoChangeHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlTracking.URL_DEVICE_INFO_CHANGE

    override fun post(request: RouteRequest<Boolean>) {
        if (request is DeviceInfoChangeRequest) DataCollectMessageRequest().post()
    }
}

/** The device info, which carries the advertising id, is read and sent again. */
class UpdateAdvertisingIdHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlTracking.URL_UPDATE_ADVERTISING_ID

    override fun post(request: RouteRequest<Boolean>) {
        if (request is UpdateAdvertisingIdRequest) DataCollectMessageRequest().post()
    }
}
