/*
 * Route request for the privacy agreement route; showDeleteAccountEntry defaults to true and the
 * result type is Boolean.
 */
package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

class OpenPrivacyAgreementActivityRequest(
    val showDeleteAccountEntry: Boolean = true
) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_PRIVACY_AGREEMENT_ACTIVITY)
