/*
 * Routes requests for the billing URL to the billing page. execute reads the conversion page id
 * and group from the AB test, shows the id in a toast in debug builds, and starts the billing
 * activity. post simply runs execute synchronously.
 */
package com.zaldanor.android.talralia.payment.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.payment.billingUI.BillingGuideUtils
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.routers.UrlRouter
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.ui.ToastUtils
import io.reactivex.Observable

class BillingActivityHandler : RouteHandler<Boolean> {
    override fun getDependency(): Observable<*>? {
        return super.getDependency()
    }

    override fun getUrl(): String {
        return UrlRouter.URL_OPEN_BILLING_ACTIVITY
    }

    override fun post(request: RouteRequest<Boolean>) {
        execute(request)
    }

    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        if (request is OpenBillingActivityRequest) {
            val conversionPageId = AbTestUtil.getConversionPageId()
            if (AppViewModel.isDebugMode()) {
                ToastUtils.showShort("get conversion page id: ${conversionPageId}")
            }
            // A null requestCode falls back to 1. Requests of any other type skip the launch
            // entirely.
            BillingGuideUtils.billingStartActivity(
                request.from,
                conversionPageId,
                request.requestCode ?: 1,
                AbTestUtil.getConversionPageGroup()
            )
        }

        // Null is returned whether or not an activity was started.
        return null
    }
}
