/*
 * Route handler that looks the request's key up in AbtestUtils' loaded variables and returns the
 * variable text, or null for another request type or an unknown key.
 */
package com.zaldanor.abtest.handler

import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.abtest.AbtestGetStringVariableRequest
import com.zaldanor.android.core.route.abtest.UrlAbtest

/**
 * Answers AbtestGetStringVariableRequest with the user's variable as text.
 */
class AbtestGetStringVariableHandler : RouteHandler<String> {
    override fun getUrl(): String = UrlAbtest.URL_GET_STRING_VARIABLE

    override fun execute(request: RouteRequest<String>): String? {
        if (request !is AbtestGetStringVariableRequest) return null
        return AbtestUtils.getAbtestingVariable(request.key)?.variable
    }
}
