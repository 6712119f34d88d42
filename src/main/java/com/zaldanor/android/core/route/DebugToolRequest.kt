package com.zaldanor.android.core.route

/**
 * Route request for UrlDebug.URL_TOOL, with Boolean as its result type.
 */
class DebugToolRequest : RouteRequest<Boolean>(UrlDebug.URL_TOOL)
