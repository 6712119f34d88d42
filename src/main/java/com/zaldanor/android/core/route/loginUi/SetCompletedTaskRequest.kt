/*
 * Wraps a Google sign-in result for the loginui handler; data starts null, so set it before the
 * request is posted.
 */
package com.zaldanor.android.core.route.loginUi

import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.bean.GoogleLoginResult

/**
 * Google sign-in finished with [data].
 */
class SetCompletedTaskRequest : RouteRequest<Boolean>(UrlLoginUi.URL_SET_COMPLETED_TASK) {
    var data: GoogleLoginResult? = null
}
