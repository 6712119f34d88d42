/*
 * Route handler registered under the terms-of-use URL. When it receives an
 * OpenTermsOfUseActivityRequest, it launches a WebViewFragment on the current context, titled with
 * the localized terms string and pointed at AppViewModel's agreement URL.
 */
package com.zaldanor.android.talralia.agreement.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.agreement.R
import com.zaldanor.base.fragment.FragmentHelper
import com.zaldanor.base.fragment.WebViewFragment
import com.zaldanor.base.routers.OpenTermsOfUseActivityRequest
import com.zaldanor.base.routers.UrlRouter
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.app.ResUtils

class TermsOfUserActivityHandler: RouteHandler<String> {

    override fun getUrl(): String = UrlRouter.URL_OPEN_TERMS_OF_USE_ACTIVITY

    override fun post(request: RouteRequest<String>) {
        // Requests of any other type are ignored without any result.
        if (request is OpenTermsOfUseActivityRequest) {
            FragmentHelper.Builder(WebViewFragment::class.java)
                .put("__extra_key_title", ResUtils.getString(R.string.setting_text_terms_of_use))
                .put("__extra_key_url", AppViewModel.instance.agreementUrl)
                .launch(AppContext.peekContext())
        }
    }
}
