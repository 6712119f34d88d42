package com.zaldanor.android.core.route.analysis

import com.zaldanor.android.core.route.RouteRequest

/**
 * Reads the advertising id again and sends it with the device info.
 */
class UpdateAdvertisingIdRequest : RouteRequest<Boolean>(UrlTracking.URL_UPDATE_ADVERTISING_ID)
