package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * The symbol of the currency that [sku] is priced in, as "$"; null while prices load.
 */
class BillingUIGetCurrencySymbolRequest(val sku: String) : RouteRequest<String>(UrlGuide.URL_BILLING_UI_GET_CURRENCY_SYMBOL)
