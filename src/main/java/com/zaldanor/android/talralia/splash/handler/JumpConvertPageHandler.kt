/*
 * When a JumpConvertPageRequest is posted to URL_JUMP_CONVERT, it logs the policy page close event
 * and then posts an AgreeAgreementRequest.
 */
package com.zaldanor.android.talralia.splash.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.agreement.AgreeAgreementRequest
import com.zaldanor.android.core.route.loginUi.JumpConvertPageRequest
import com.zaldanor.android.core.route.loginUi.UrlLoginUi
import com.zaldanor.android.talralia.splash.logevents.SplashLogEvents
import com.zaldanor.base.presenter.ILogEvent

class JumpConvertPageHandler : RouteHandler<Boolean>, ILogEvent {
    override fun getUrl(): String = UrlLoginUi.URL_JUMP_CONVERT

    override fun post(request: RouteRequest<Boolean>) {
        // Any other request type posted to this URL is ignored, with no event logged and no
        // agreement request posted.
        if (request is JumpConvertPageRequest) {
            logEvent(SplashLogEvents.LOGIN_POLICY_PAGE_CLOSE)
            AgreeAgreementRequest().post()
        }
    }
}
