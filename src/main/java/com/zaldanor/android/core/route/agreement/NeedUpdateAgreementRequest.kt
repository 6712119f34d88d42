package com.zaldanor.android.core.route.agreement

import com.zaldanor.android.core.route.RouteRequest

/**
 * Whether the server has a newer privacy policy than the one the user agreed to.
 */
class NeedUpdateAgreementRequest : RouteRequest<Boolean>(UrlAgreement.URL_NEED_UPDATE_AGREEMENT)
