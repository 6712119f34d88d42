/*
 * Answers language-code route requests at once with the name of the app view model's current
 * languageCode constant, ignoring the request's contents.
 */
package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.guide.UrlGuide
import com.zaldanor.base.viewmodel.AppViewModel

class GetLanguageCodeHandler : RouteHandler<String> {

    override fun getUrl(): String = UrlGuide.URL_GET_LANGUAGE_CODE

    override fun execute(request: RouteRequest<String>) = AppViewModel.getInstance().languageCode.name
}
