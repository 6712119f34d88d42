package com.zaldanor.android.core.route.analysis

import com.zaldanor.android.core.route.RouteRequest

/**
 * Reports the error [message] that happened in [name].
 */
class SendErrorEventRequest(val name: String, val message: String) :
    RouteRequest<Boolean>(UrlTracking.URL_SEND_ERROR_EVENT)
