/*
 * Decides what closing the billing page does: post either opens the retain conversion page or
 * finishes the current activity. DetainUtil.canShowRetain makes the choice, and each retain page
 * opened is then recorded through DetainUtil.recordRetainShow. execute and getDependency keep the
 * base behavior, so only post acts, and only for BillingUICloseRequest.
 */
package com.zaldanor.android.talralia.payment.handler

import android.app.Activity
import android.content.Context
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.guide.BillingUICloseRequest
import com.zaldanor.android.core.route.guide.UrlGuide
import com.zaldanor.android.talralia.SkuString
import com.zaldanor.android.talralia.payment.detain.DetainUtil
import com.zaldanor.data.abtest.AbTestUtil
import io.reactivex.Observable

class BillingUICloseHandler : RouteHandler<Boolean> {
    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        return super.execute(request)
    }

    override fun getDependency(): Observable<*>? {
        return super.getDependency()
    }

    override fun getUrl(): String {
        return UrlGuide.URL_BILLING_UI_CLOSE
    }

    override fun post(request: RouteRequest<Boolean>) {
        if (request is BillingUICloseRequest) {
            // The retain page reuses the request's pageFrom, pageType and requestCode and always
            // offers SkuString.retainSku.
            if (DetainUtil.canShowRetain()) {
                //显示挽留页面
                AbTestUtil.toConvertRetain(
                    SkuString.retainSku,
                    request.pageFrom,
                    request.pageType,
                    request.requestCode
                )
                DetainUtil.recordRetainShow()
            } else {
                //直接关闭当前界面
                val context: Context? = AppContext.peekContext()
                // Only an Activity can be finished; a null or non-Activity context leaves the page
                // open.
                if (context is Activity) {
                    context.finish()
                }
            }
        }
    }
}
