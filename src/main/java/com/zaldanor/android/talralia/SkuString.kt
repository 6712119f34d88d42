/*
 * Defines the subscription product IDs as string constants and a private table from each ID to its
 * BillingSkuData, then answers simple questions about an ID. Only getTrialDays reads the table;
 * isTrialSku and isFirstMonthDiscount compare against fixed constants, so adding an entry to the
 * table does not change their answers. The object holds no mutable state, so its calls need no
 * setup and no order.
 */
package com.zaldanor.android.talralia

object SkuString {
    const val SUBS_YEAR_19 = "sub_yearly"
    const val SUBS_YEAR_19_WITH_7_DAYS_TRIAL = "sub_yearly_7dt"
    const val SUBS_YEAR_PREMIUM_YEARLY = "bird_premium_yearly"
    const val SUBS_YEAR_PREMIUM_YEARLY_7DT = "bird_premium_yearly_7dt"
    const val SUBS_YEAR_19_WITH_7_DAYS_TRIAL_29_99 =
        "bird_sub_yearly_7dt"
    const val SUBS_YEARLY_29_99 =
        "bird_sub_yearly"
    const val SUBS_MONTH = "bird_sub_monthly"
    const val SUBS_QUARTERLY = "bird_sub_quarterly"
    const val SUBS_WEEK = "bird_sub_week"
    const val BIRD_SUB_YEARLY_WITH_ONE_MONTH_DISCOUNT = "sub_yearly_1mt"

    //new sub
    const val bird_sub_yearly_7dt_2 = "bird_sub_yearly_7dt_2"
    const val bird_sub_month_2 = "bird_sub_month_2"
    const val bird_sub_week_2 = "bird_sub_week_2"


    /**
     * Each key is the same ID that is stored inside its value. Looking up an ID that has no entry
     * here gives null rather than a default.
     */
    private val totalSkuList = mapOf(
        SUBS_YEAR_19 to BillingSkuData(SUBS_YEAR_19, false, 0, 2),
        SUBS_YEAR_PREMIUM_YEARLY to BillingSkuData(
            SUBS_YEAR_PREMIUM_YEARLY,
            false,
            0,
            2
        ),
        SUBS_YEAR_PREMIUM_YEARLY_7DT to BillingSkuData(
            SUBS_YEAR_PREMIUM_YEARLY_7DT,
            true,
            7,
            2
        ),
        SUBS_YEAR_19_WITH_7_DAYS_TRIAL to BillingSkuData(
            SUBS_YEAR_19_WITH_7_DAYS_TRIAL,
            true,
            7,
            2
        ),

        SUBS_YEAR_19_WITH_7_DAYS_TRIAL_29_99 to BillingSkuData(
            SUBS_YEAR_19_WITH_7_DAYS_TRIAL_29_99,
            true,
            7,
            2,
        ),

        SUBS_YEARLY_29_99 to BillingSkuData(
            SUBS_YEARLY_29_99,
            false,
            0,
            2,
        ),

        SUBS_MONTH to BillingSkuData(
            SUBS_MONTH,
            false,
            0,
            1,
        ),

        SUBS_WEEK to BillingSkuData(
            SUBS_WEEK,
            false,
            0,
            0,
        ),

        SUBS_QUARTERLY to BillingSkuData(
            SUBS_QUARTERLY,
            false,
            0,
            2,
            3,
        ), //跟年订阅一个级别
        bird_sub_yearly_7dt_2 to BillingSkuData(
            bird_sub_yearly_7dt_2,
            true,
            7,
            2,
        ),
        bird_sub_month_2 to BillingSkuData(
            bird_sub_month_2,
            false,
            0,
            1,
        ),
        bird_sub_week_2 to BillingSkuData(
            bird_sub_week_2,
            false,
            0,
            0,
        ),
        BIRD_SUB_YEARLY_WITH_ONE_MONTH_DISCOUNT to BillingSkuData(
            BIRD_SUB_YEARLY_WITH_ONE_MONTH_DISCOUNT,
            true,
            30,
            2,
        ),
    )

    /**
     * Accepts null and returns false for it. It matches exactly four IDs by plain equality and
     * never consults totalSkuList.
     */
    fun isTrialSku(sku: String?): Boolean {

        return sku == SUBS_YEAR_19_WITH_7_DAYS_TRIAL ||
                sku == SUBS_YEAR_19_WITH_7_DAYS_TRIAL_29_99 ||
                sku == SUBS_YEAR_PREMIUM_YEARLY_7DT ||
                sku == bird_sub_yearly_7dt_2
    }

    /**
     * Returns the entry's trialDays, or null when the ID has no entry. Matching is exact and
     * case-sensitive, so "SUB_YEARLY" gives null.
     */
    fun getTrialDays(sku: String): Int? {
        return totalSkuList[sku]?.trialDays
    }

    /**
     * True only for the single one-month discount ID; every other string, including the other
     * yearly IDs, gives false.
     */
    fun isFirstMonthDiscount(sku: String): Boolean {
        return sku == BIRD_SUB_YEARLY_WITH_ONE_MONTH_DISCOUNT
    }

    /**
     * Returns SUBS_YEAR_PREMIUM_YEARLY_7DT on every read, through a getter rather than a stored
     * field.
     */
    val retainSku: String get() {
        return SUBS_YEAR_PREMIUM_YEARLY_7DT
    }


}
