package com.zaldanor.android.core.route.loginUi

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens e-mail sign-in from the login-policy page.
 */
class OpenSignActivityRequest : RouteRequest<Boolean>(UrlLoginUi.OPEN_SIGN_ACTIVITY)
