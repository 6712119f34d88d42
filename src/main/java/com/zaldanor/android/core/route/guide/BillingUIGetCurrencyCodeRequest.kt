package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * The ISO 4217 code of the currency that [sku] is priced in, as "USD"; null while prices load.
 */
class BillingUIGetCurrencyCodeRequest(val sku: String) : RouteRequest<String>(UrlGuide.URL_BILLING_UI_GET_CURRENCY_CODE)
