package com.zaldanor.android.core.route.abtest

import com.zaldanor.android.core.route.RouteRequest

/**
 * The data that goes with the user's variable of the A/B test [key] when that variable is
 * [variable]; null otherwise.
 */
class AbtestGetVariableDataRequest(val key: String, val variable: String) :
    RouteRequest<String>(UrlAbtest.URL_GET_VARIABLE_DATA)
