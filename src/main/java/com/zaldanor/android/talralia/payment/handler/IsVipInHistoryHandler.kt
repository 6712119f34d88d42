/*
 * Answers whether the user was ever a VIP by routing IsVipInHistoryRequest to
 * AppViewModel.isVipInHistory; post and getDependency keep the base behavior.
 */
package com.zaldanor.android.talralia.payment.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.guide.IsVipInHistoryRequest
import com.zaldanor.android.core.route.guide.UrlGuide
import com.zaldanor.base.viewmodel.AppViewModel
import io.reactivex.Observable

class IsVipInHistoryHandler : RouteHandler<Boolean> {
    override fun getDependency(): Observable<*>? {
        return super.getDependency()
    }

    override fun post(request: RouteRequest<Boolean>) {
        super.post(request)
    }

    override fun getUrl(): String {
        return UrlGuide.URL_IS_VIP_IN_HISTORY
    }

    override fun execute(request: RouteRequest<Boolean>): Boolean {
        // Any other request type on this URL yields false rather than null.
        return if (request is IsVipInHistoryRequest) {
            AppViewModel.isVipInHistory()
        } else false
    }
}
