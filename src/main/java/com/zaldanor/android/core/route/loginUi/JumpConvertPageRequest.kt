package com.zaldanor.android.core.route.loginUi

import com.zaldanor.android.core.route.RouteRequest

/**
 * Leaves the login-policy page for the purchase flow.
 */
class JumpConvertPageRequest : RouteRequest<Boolean>(UrlLoginUi.URL_JUMP_CONVERT)
