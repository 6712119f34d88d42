package com.zaldanor.android.core.route.abtest

import com.zaldanor.android.core.route.RouteRequest

/**
 * The user's variable of the A/B test [key] as a number; null when the server gave none or it is
 * not a number.
 */
class AbtestGetVariableRequest(val key: String) : RouteRequest<Int?>(UrlAbtest.URL_GET_VARIABLE)
