/*
 * Keeps, through PersistData, the time the purchase page was last opened and today's count of
 * openings. The reset of that count is left to the callers.
 */
package com.zaldanor.base.utils

import com.zaldanor.android.core.utils.data.PersistData

/**
 * When the purchase page was last opened at start, and how often today.
 */
object BillingActivityUtils {
    private const val KEY_LAST_BILLING_OPENING_TIME = "key_last_billing_opening_time"
    private const val KEY_BILLING_OPENED_TIMES_TODAY = "key_billing_opened_times_today"

    /**
     * Returns 0 until a time has been stored.
     */
    fun getLastBillingOpeningTime(): Long = PersistData.get(KEY_LAST_BILLING_OPENING_TIME, 0L)

    fun setLatestBillingOpeningTime(time: Long) = PersistData.set(KEY_LAST_BILLING_OPENING_TIME, time)

    /**
     * Returns 0 until a count has been stored.
     */
    fun getBillingOpenedTimesToday(): Int = PersistData.get(KEY_BILLING_OPENED_TIMES_TODAY, 0)

    fun setBillingOpenedTimesToday(times: Int) = PersistData.set(KEY_BILLING_OPENED_TIMES_TODAY, times)
}
