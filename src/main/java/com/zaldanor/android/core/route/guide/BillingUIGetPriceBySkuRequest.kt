package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * The store's price of [sku] as a bare localized number, as "29.99"; null while prices load.
 */
class BillingUIGetPriceBySkuRequest(val sku: String) : RouteRequest<String>(UrlGuide.URL_BILLING_UI_GET_PRICE)
