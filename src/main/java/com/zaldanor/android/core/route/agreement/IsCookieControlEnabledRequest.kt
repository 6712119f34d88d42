package com.zaldanor.android.core.route.agreement

import com.zaldanor.android.core.route.RouteRequest

/**
 * Whether the user allowed tracking cookies; null while they have not chosen.
 */
class IsCookieControlEnabledRequest : RouteRequest<Boolean>(UrlAgreement.URL_IS_COOKIE_CONTROL_ENABLED)
