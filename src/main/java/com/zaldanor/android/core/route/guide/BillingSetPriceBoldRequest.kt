package com.zaldanor.android.core.route.guide

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaldanor.android.core.route.RouteRequest

/**
 * Puts [currencyCode] and [price] in bold into the %s of the template that [textView] shows.
 */
class BillingSetPriceBoldRequest(
    val activity: FragmentActivity,
    val textView: TextView,
    val currencyCode: String?,
    val price: String?
) : RouteRequest<Boolean>(UrlGuide.URL_BILLING_SET_PRICE_BOLD)
