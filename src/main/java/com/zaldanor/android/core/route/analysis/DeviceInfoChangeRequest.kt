package com.zaldanor.android.core.route.analysis

import com.zaldanor.android.core.route.RouteRequest

/**
 * Sends the device info again because of [reason] (e.g. a new language).
 */
class DeviceInfoChangeRequest(val reason: String) : RouteRequest<Boolean>(UrlTracking.URL_DEVICE_INFO_CHANGE)
