/*
 * Handles an OpenSignActivityRequest on OPEN_SIGN_ACTIVITY. It logs the login click, enables
 * cookie control only when no setting exists yet, and then posts OpenAccountActivityRequest.
 */
package com.zaldanor.android.talralia.splash.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.agreement.EnableCookieControlRequest
import com.zaldanor.android.core.route.agreement.IsCookieControlEnabledRequest
import com.zaldanor.android.core.route.loginUi.OpenSignActivityRequest
import com.zaldanor.android.core.route.loginUi.UrlLoginUi
import com.zaldanor.android.talralia.splash.logevents.SplashLogEvents
import com.zaldanor.base.presenter.ILogEvent
import com.zaldanor.base.routers.OpenAccountActivityRequest

class OpenSignActivityHandler : RouteHandler<Boolean>,ILogEvent{
    override fun getUrl(): String = UrlLoginUi.OPEN_SIGN_ACTIVITY

    override fun post(request: RouteRequest<Boolean>) {
        // Other request types reach this handler and do nothing.
        if (request is OpenSignActivityRequest){
            logEvent(SplashLogEvents.LOGIN_POLICY_PAGE_CLICK_LOGIN)

            // A null result means no cookie-control value is set; an existing true or false is
            // kept rather than overwritten.
            if (IsCookieControlEnabledRequest().toResult() == null) {
                EnableCookieControlRequest(true).post()
            }
            OpenAccountActivityRequest(6143, true).post()
        }
    }
}
