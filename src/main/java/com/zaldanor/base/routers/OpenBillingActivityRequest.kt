package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the purchase page; [from] names where the user came from, [requestCode] comes back to
 * the caller with the page's result.
 */
class OpenBillingActivityRequest(
    val from: String,
    val pageName: String? = null,
    val requestCode: Int? = null
) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_BILLING_ACTIVITY)
