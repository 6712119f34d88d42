package com.zaldanor.android.core.route.loginUi

import com.zaldanor.android.core.route.RouteRequest

/**
 * A login-policy page was created.
 */
class LoginUiActivityCreateRequest : RouteRequest<Boolean>(UrlLoginUi.URL_ACTIVITY_CREATE)
