package com.zaldanor.android.talralia

/**
 * A product of the store: its trial ([isTrial], [trialDays]) and its plan [level] (0 weekly,
 * 1 monthly, 2 yearly); [subLevel] orders plans within a level.
 */
data class BillingSkuData(
    val sku: String,
    val isTrial: Boolean,
    val trialDays: Int,
    val level: Int,
    val subLevel: Int = 0
)
