package com.zaldanor.android.core.route.analysis

import com.zaldanor.android.core.route.RouteRequest

/**
 * Reports a caught [throwable] to the error reports.
 */
class LogExceptionRequest(val throwable: Throwable) : RouteRequest<Boolean>(UrlTracking.URL_SEND_ERROR_EVENT)
