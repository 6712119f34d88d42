package com.zaldanor.android.core.route.guide

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaldanor.android.core.route.RouteRequest

/**
 * Makes the Terms of Use and Privacy Policy names in [policy] open those documents.
 */
class BillingUISetPolicyClickRequest(val activity: FragmentActivity, val policy: TextView) :
    RouteRequest<Boolean>(UrlGuide.URL_BILLING_UI_SET_POLICY_CLICK)
