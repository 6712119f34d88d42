package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * The user closes the purchase page [pageFrom]/[pageType]; a retain page opens with [requestCode].
 */
class BillingUICloseRequest(val pageFrom: String?, val pageType: String?, val requestCode: Int) :
    RouteRequest<Boolean>(UrlGuide.URL_BILLING_UI_CLOSE)
