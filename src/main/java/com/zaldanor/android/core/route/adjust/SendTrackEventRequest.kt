package com.zaldanor.android.core.route.adjust

import com.zaldanor.android.core.route.RouteRequest

/**
 * Sends the attribution event [eventToken].
 */
class SendTrackEventRequest(val eventToken: String) : RouteRequest<Boolean>(UrlAdjust.URL_SEND_TRACK_EVENT)
