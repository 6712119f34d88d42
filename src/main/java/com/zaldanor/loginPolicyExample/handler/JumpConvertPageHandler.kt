/*
 * Handles the convert-page route by closing the policy page after the user agrees. For a
 * `JumpConvertPageRequest`, it logs a close event, posts `AgreeAgreementRequest`, and then
 * finishes the current activity.
 */
package com.zaldanor.loginPolicyExample.handler

import android.app.Activity
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.agreement.AgreeAgreementRequest
import com.zaldanor.android.core.route.loginUi.JumpConvertPageRequest
import com.zaldanor.android.core.route.loginUi.UrlLoginUi
import com.zaldanor.base.presenter.ILogEvent

class JumpConvertPageHandler : RouteHandler<Boolean>, ILogEvent {

    override fun getUrl(): String {
        return UrlLoginUi.URL_JUMP_CONVERT
    }

    override fun post(request: RouteRequest<Boolean>) {
        // Requests of any other type on this URL are ignored.
        if (request is JumpConvertPageRequest) {
            logEvent("login_policy_page_close")
            AgreeAgreementRequest().post()
            // close the page currently on top
            val context = AppContext.peekContext()
            // `finish` is called only when the peeked context is an activity; otherwise nothing is
            // closed.
            if (context is Activity){
                context.finish()
            }
        }
    }
}
