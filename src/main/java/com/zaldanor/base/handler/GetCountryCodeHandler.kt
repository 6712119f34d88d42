/*
 * Answers route requests for the country code URL by returning the country code currently held by
 * the shared AppViewModel instance, ignoring the request contents.
 */
package com.zaldanor.base.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.core.UrlCore
import com.zaldanor.base.viewmodel.AppViewModel

class GetCountryCodeHandler : RouteHandler<String> {
    override fun getUrl(): String = UrlCore.URL_GET_COUNTRY_CODE

    override fun execute(request: RouteRequest<String>): String {
        return AppViewModel.instance.countryCode
    }
}
