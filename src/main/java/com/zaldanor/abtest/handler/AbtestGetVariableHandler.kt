/*
 * Route handler that looks the request's key up in AbtestUtils and returns its variable as an Int.
 */
package com.zaldanor.abtest.handler

import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.abtest.AbtestGetVariableRequest
import com.zaldanor.android.core.route.abtest.UrlAbtest

/**
 * Answers AbtestGetVariableRequest with the user's variable as a number.
 */
class AbtestGetVariableHandler : RouteHandler<Int?> {
    override fun getUrl(): String = UrlAbtest.URL_GET_VARIABLE

    override fun execute(request: RouteRequest<Int?>): Int? {
        if (request !is AbtestGetVariableRequest) return null
        // Null for another request type, an unknown key or text that is not a whole number; e.g.
        // "2" gives 2 and "b" gives null.
        return AbtestUtils.getAbtestingVariable(request.key)?.variable?.toIntOrNull()
    }
}
