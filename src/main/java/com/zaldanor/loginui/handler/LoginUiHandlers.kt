/*
 * Route handlers for the login UI. Each one answers one UrlLoginUi address and acts only when the
 * request has the matching type: it posts analytics events, and the completed-task handler also
 * moves the user on to the convert page.
 */
package com.zaldanor.loginui.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.core.route.loginUi.JumpConvertPageRequest
import com.zaldanor.android.core.route.loginUi.LoginUiActivityCreateRequest
import com.zaldanor.android.core.route.loginUi.LoginUiLogEventsRequest
import com.zaldanor.android.core.route.loginUi.SetCompletedTaskRequest
import com.zaldanor.android.core.route.loginUi.UrlLoginUi

class LoginUiActivityCreateHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlLoginUi.URL_ACTIVITY_CREATE

    override fun post(request: RouteRequest<Boolean>) {
        // A request of any other type is dropped without a log.
        if (request is LoginUiActivityCreateRequest) LogEventRequest("login_policy_page_show").post()
    }
}

class LoginUiLogEventsHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlLoginUi.URL_LOG_EVENTS

    override fun post(request: RouteRequest<Boolean>) {
        // The request's own event name and bundle are passed through unchanged.
        if (request is LoginUiLogEventsRequest) LogEventRequest(request.name, request.bundle).post()
    }
}

/** Google sign-in went through: the page is done, and the user goes on. */
class SetCompletedTaskHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlLoginUi.URL_SET_COMPLETED_TASK

    override fun post(request: RouteRequest<Boolean>) {
        // Nothing is logged or opened unless the request carries data, so a request without data
        // leaves the user on this page.
        if (request !is SetCompletedTaskRequest || request.data == null) return
        LogEventRequest("vip_login_success").post()
        // The success event is posted first, then the page jump.
        JumpConvertPageRequest().post()
    }
}
