/*
 * Opens the premium center fragment when an OpenPremiumCenterFragmentRequest arrives on its URL,
 * passing the request's origin along; execute and getDependency keep the base behavior.
 */
package com.zaldanor.android.talralia.payment.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.payment.fragment.PremiumCenterFragment
import com.zaldanor.android.ui.base.FragmentHelper
import com.zaldanor.base.routers.OpenPremiumCenterFragmentRequest
import com.zaldanor.base.routers.UrlRouter

import io.reactivex.Observable

class PremiumCenterFragmentHandler : RouteHandler<Boolean> {
    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        return super.execute(request)
    }

    override fun getDependency(): Observable<*>? {
        return super.getDependency()
    }

    override fun getUrl(): String {
        return UrlRouter.URL_OPEN_PREMIUM_CENTER_FRAGMENT
    }

    override fun post(request: RouteRequest<Boolean>) {
        if (request is OpenPremiumCenterFragmentRequest) {
            // The origin travels as the arg_from argument, and the fragment is launched on
            // whatever context AppContext.peekContext returns. Other request types do nothing.
            FragmentHelper.open(PremiumCenterFragment::class.java).put(
                "arg_from",
                request.from
            ).launch(AppContext.peekContext())
        }
    }
}
