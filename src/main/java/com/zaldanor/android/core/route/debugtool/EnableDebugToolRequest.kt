package com.zaldanor.android.core.route.debugtool

import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.UrlDebug

/**
 * Turns the debug tool on or off.
 */
class EnableDebugToolRequest(val enabled: Boolean) : RouteRequest<Boolean>(UrlDebug.URL_TOOL + "/enable")
