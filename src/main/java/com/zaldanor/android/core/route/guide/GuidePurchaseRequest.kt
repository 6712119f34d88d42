package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * Buys the product [sku] from the page on top; [isNotify] asks for the reminder before a trial
 * ends.
 */
class GuidePurchaseRequest(val sku: String, val isNotify: Boolean = false) :
    RouteRequest<Boolean>(UrlGuide.URL_GUIDE_PURCHASE)
