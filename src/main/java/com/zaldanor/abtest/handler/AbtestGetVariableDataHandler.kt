package com.zaldanor.abtest.handler

import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.abtest.AbtestGetVariableDataRequest
import com.zaldanor.android.core.route.abtest.UrlAbtest

/**
 * Answers AbtestGetVariableDataRequest with the data of the user's variable when it is the one
 * asked about.
 */
class AbtestGetVariableDataHandler : RouteHandler<String> {
    override fun getUrl(): String = UrlAbtest.URL_GET_VARIABLE_DATA

    override fun execute(request: RouteRequest<String>): String? {
        if (request !is AbtestGetVariableDataRequest) return null
        val variable = AbtestUtils.getAbtestingVariable(request.key) ?: return null
        return if (variable.variable == request.variable) variable.variableData else null
    }
}
