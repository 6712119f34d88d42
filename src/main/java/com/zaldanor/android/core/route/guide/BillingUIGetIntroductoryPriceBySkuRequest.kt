package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * The introductory price of [sku] as a bare number; null when it has none or prices load.
 */
class BillingUIGetIntroductoryPriceBySkuRequest(val sku: String) :
    RouteRequest<String>(UrlGuide.URL_BILLING_UI_GET_INTRODUCTORY_PRICE)
