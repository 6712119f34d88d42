/*
 * Holds the router URLs of the A/B test requests. Each one is the shared scheme plus abtest/ and
 * an action, and a handler registers under the same string to receive those requests.
 */
package com.zaldanor.android.core.route.abtest

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the A/B test module.
 */
object UrlAbtest {
    const val URL_GET_VARIABLE = Consts.SCHEME_CONSUMER + "abtest/get_variable"
    const val URL_GET_STRING_VARIABLE = Consts.SCHEME_CONSUMER + "abtest/get_string_variable"
    const val URL_GET_VARIABLE_DATA = Consts.SCHEME_CONSUMER + "abtest/get_variable_data"
    const val URL_GET_VARIABLE_TEST_ID = Consts.SCHEME_CONSUMER + "abtest/get_variable_test_id"
    const val URL_GET_TAG_MAP = Consts.SCHEME_CONSUMER + "abtest/get_tag_map"
}
