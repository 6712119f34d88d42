package com.zaldanor.android.core.route.abtest

import com.zaldanor.android.core.route.RouteRequest

/**
 * The id of the test that gave the user the variable [variable] of the A/B test [key]; null when
 * the user's variable is another.
 */
class AbtestGetVariableTestIdRequest(val key: String, val variable: String) :
    RouteRequest<String>(UrlAbtest.URL_GET_VARIABLE_TEST_ID)
