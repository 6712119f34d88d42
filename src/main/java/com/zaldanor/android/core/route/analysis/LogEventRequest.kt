package com.zaldanor.android.core.route.analysis

import android.os.Bundle
import com.zaldanor.android.core.route.RouteRequest

/**
 * Logs the analytics event [name] with its optional parameters [bundle].
 */
class LogEventRequest(val name: String, val bundle: Bundle? = null) :
    RouteRequest<Boolean>(UrlTracking.URL_LOG_EVENT)
