package com.zaldanor.android.core.route.abtest

import com.zaldanor.android.core.route.RouteRequest

/**
 * The user's variable of the A/B test [key] as text; null when the server gave none.
 */
class AbtestGetStringVariableRequest(val key: String) : RouteRequest<String>(UrlAbtest.URL_GET_STRING_VARIABLE)
