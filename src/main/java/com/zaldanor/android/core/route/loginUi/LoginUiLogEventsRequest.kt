package com.zaldanor.android.core.route.loginUi

import com.zaldanor.android.core.route.RouteRequest
import android.os.Bundle

/**
 * Logs the login-policy event [name] with its parameters [bundle].
 */
class LoginUiLogEventsRequest(val name: String, val bundle: Bundle? = null) : RouteRequest<Boolean>(UrlLoginUi.URL_LOG_EVENTS)
