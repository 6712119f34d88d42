package com.zaldanor.android.core.route.guide

import android.widget.ScrollView
import android.widget.TextView
import com.zaldanor.android.core.route.RouteRequest

/**
 * A tap on the data policy text [policy] scrolls [scrollView] to show it whole.
 */
class BillingUIScrollToDataPolicyRequest(val scrollView: ScrollView, val policy: TextView) :
    RouteRequest<Boolean>(UrlGuide.URL_BILLING_UI_SCROLL_TO_DATA_POLICY)
