package com.zaldanor.android.core.route.agreement

import com.zaldanor.android.core.route.RouteRequest

/**
 * Records that the user agreed to the terms and the privacy policy.
 */
class AgreeAgreementRequest : RouteRequest<Boolean>(UrlAgreement.URL_AGREE_AGREEMENT)
