package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * A purchase of [sku] went through ([restore] when it was restored); [isTrial] with [trialDays]
 * when it starts a free trial, [notifyOpened] when the user asked for the reminder.
 */
class PurchaseSuccessRequest(
    val sku: String,
    val restore: Boolean = false,
    val isTrial: Boolean = false,
    val notifyOpened: Boolean = false,
    val trialDays: Int = 0
) : RouteRequest<Any>(UrlRouter.URL_PURCHASE_SUCCESS)
