package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the account screen (sign in or sign up). With [requestCode] its result comes back to the
 * calling activity; [fromLoginPolicy] tells that the login-policy page sent the user.
 */
class OpenAccountActivityRequest(
    val requestCode: Int? = null,
    val fromLoginPolicy: Boolean? = null
) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_ACCOUNT_ACTIVITY)
