package com.zaldanor.abtest.handler

import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.abtest.AbtestGetVariableTestIdRequest
import com.zaldanor.android.core.route.abtest.UrlAbtest

/**
 * Answers AbtestGetVariableTestIdRequest with the id of the test that chose the user's variable
 * when it is the one asked about.
 */
class AbtestGetVariableTestIdHandler : RouteHandler<String> {
    override fun getUrl(): String = UrlAbtest.URL_GET_VARIABLE_TEST_ID

    override fun execute(request: RouteRequest<String>): String? {
        if (request !is AbtestGetVariableTestIdRequest) return null
        val variable = AbtestUtils.getAbtestingVariable(request.key) ?: return null
        return if (variable.variable == request.variable) variable.testId else null
    }
}
