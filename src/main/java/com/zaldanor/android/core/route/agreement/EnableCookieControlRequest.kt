package com.zaldanor.android.core.route.agreement

import com.zaldanor.android.core.route.RouteRequest

/**
 * Saves whether the user allows tracking cookies.
 */
class EnableCookieControlRequest(val enabled: Boolean) : RouteRequest<Boolean>(UrlAgreement.URL_ENABLE_COOKIE_CONTROL)
