/*
 * Answers URL_IS_AGREED_AGREEMENT with SplashActivity.PolicyUtils.hasAgreed passed through
 * unchanged, so no default is applied to what the caller sees.
 */
package com.zaldanor.android.talralia.splash.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.agreement.UrlAgreement
import com.zaldanor.android.talralia.splash.SplashActivity

class IsAgreedAgreementHandler: RouteHandler<Boolean> {
    override fun getUrl(): String = UrlAgreement.URL_IS_AGREED_AGREEMENT

    override fun execute(request: RouteRequest<Boolean>): Boolean? {
        return SplashActivity.PolicyUtils.hasAgreed
    }
}
