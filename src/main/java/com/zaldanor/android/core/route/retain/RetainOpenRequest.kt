package com.zaldanor.android.core.route.retain

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the retain page [pageName] (memo and index digit, as "266271") that offers [sku] to a
 * user leaving the paywall [pageFrom]/[pageType].
 */
class RetainOpenRequest(
    val pageName: String,
    val requestCode: Int,
    val sku: String,
    val pageFrom: String,
    val pageType: String
) : RouteRequest<String>(UrlRetain.URL_OPEN)
