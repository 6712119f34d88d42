/*
 * Shows the user's current membership and lets them keep, switch or cancel their subscription
 * plan. onCreate fills the member-since and trial or billing text from MemberShipUtil and stores
 * the current sku. It then picks the sku for the year card, fills the prices through changePrice,
 * wires the listeners and selects the card that matches the current plan. Each card tap overwrites
 * sku, and changePlanText compares it with the subscribed sku to label the keep/change button.
 * That button closes the screen when the choice matches the current plan and otherwise passes the
 * choice to MemberShipUtil.clickChangePlan, while cancel opens ManageMemberShip16881A3Activity
 * with the subscribed sku.
 */
package com.zaldanor.android.membership.memo16881.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.membership.memo16881.R
import com.zaldanor.android.membership.memo16881.utils.MemberShipUtil
import com.zaldanor.android.membership.memo16881.view.AutoFitTextView

/**
 * Overrides changePrice from BasePurchaseActivity and also calls it itself once skuYear is known.
 */
class ManageMemberShip16881A2Activity : BasePurchaseActivity() {

    /**
     * Holds the plan selected on screen. It starts as the subscribed sku, or null without vipInfo,
     * and each card tap replaces it.
     */
    private var sku: String? = null
    /**
     * Holds the sku the year card prices and selects. It is the user's own yearly sku when they
     * have one, else skuList[0], so a yearly subscriber sees the price they already pay.
     */
    private var skuYear: String? = null

    /**
     * The code reads entries by index: 1 and 2 feed the month and week cards, and the is…Sku
     * checks group 0, 3, 4, 5, 6 and 8 as yearly, 1 and 9 as monthly, 2 and 10 as weekly, and 7 as
     * quarterly. Reordering the array changes all of these.
     */
    private val skuList = arrayOf(
        "bird_premium_yearly", "bird_sub_monthly", "bird_sub_week", "sub_yearly_7dt",
        "bird_sub_yearly_7dt", "bird_premium_yearly_7dt", "bird_sub_yearly",
        "bird_sub_quarterly", "bird_sub_yearly_7dt_2", "bird_sub_month_2", "bird_sub_week_2"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.memship_memo16881b_activity_manage_member_ship)

        // The same value is the format argument and the substring setTextType makes bold.
        val startTime = MemberShipUtil.startTime

        val memberSince: TextView = findViewById(R.id.tv_member_since)
        memberSince.text =
            getString(R.string.memship_memo16881_text_member_since, startTime).setTextType(startTime)

        if (MemberShipUtil.isFreeTrial) {
            findViewById<AutoFitTextView>(R.id.tv_membership_premium).text =
                getString(R.string.memship_memo16881_text_premium_7_day_free_trial)
            // More than one day picks the plural suffix: 3 appends the "days" string, while 1 or 0
            // append the singular one.
            val remaining = MemberShipUtil.remainingDays
            val endingTime = if (remaining > 1) R.string.memship_memo16881_text_free_trial_ends_in_days
            else R.string.memship_memo16881_text_free_trial_ends_in_day
            findViewById<AutoFitTextView>(R.id.tv_over_use_time).text =
                getString(
                    R.string.memship_memo16881_text_free_trial_ends_in,
                    remaining
                ) + getString(endingTime)
        } else {
            findViewById<AutoFitTextView>(R.id.tv_membership_premium).text =
                getString(R.string.memship_memo16881_text_premium)
            findViewById<AutoFitTextView>(R.id.tv_over_use_time).text =
                getString(
                    R.string.memship_memo16881_text_next_billing_date,
                    MemberShipUtil.endTime
                )
        }

        // skuYear must be set before changePrice, which reads it to price the year card.
        sku = MemberShipUtil.vipInfo?.sku
        skuYear = if (sku.isYearlySku()) sku else skuList[0]
        changePrice()
        setListener()
        // The first matching branch wins. An unknown or null sku matches none, so no card is
        // selected and the billing period keeps its layout text.
        when {
            sku.isYearlySku() -> {
                findViewById<TextView>(R.id.tv_billing_period).text =
                    getString(
                        R.string.memship_memo16881_text_billing_period_1_xx,
                        getString(R.string.memship_memo16881_text_1_year_billing)
                    )
                // performClick runs the card listener, so setListener must already have run; the
                // selection also goes through MemberShipUtil.clickSku as a tap would.
                findViewById<LinearLayout>(R.id.ll_year).performClick()
            }
            sku.isMonthlySku() -> {
                findViewById<TextView>(R.id.tv_billing_period).text =
                    getString(
                        R.string.memship_memo16881_text_billing_period_1_xx,
                        getString(R.string.memship_memo16881_text_1_month_billing)
                    )
                findViewById<LinearLayout>(R.id.ll_month).performClick()
            }
            sku.isWeeklySku() -> {
                findViewById<TextView>(R.id.tv_billing_period).text =
                    getString(
                        R.string.memship_memo16881_text_billing_period_1_xx,
                        getString(R.string.memship_memo16881_text_1_week_billing)
                    )
                findViewById<LinearLayout>(R.id.ll_week).performClick()
            }
            // No card exists for a quarterly plan, so the year card is highlighted by hand and the
            // button reads "change my plan", since the year sku differs from the quarterly one.
            sku.isQuarterlySku() -> {
                findViewById<TextView>(R.id.tv_billing_period).text =
                    getString(
                        R.string.memship_memo16881_text_billing_period_1_xx,
                        getString(R.string.memship_memo16881_text_3_months_billing)
                    )
                findViewById<TextView>(R.id.tv_keep_my_plan).setText(R.string.memship_memo16881_text_change_my_plan)
                findViewById<LinearLayout>(R.id.ll_year)
                    .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_stroke_997a5c_r_24)
                findViewById<LinearLayout>(R.id.ll_week)
                    .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
                findViewById<LinearLayout>(R.id.ll_month)
                    .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
                findViewById<AutoFitTextView>(R.id.tv_most_popular)
                    .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_997a5c_top_r_24)
            }
        }
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_week).setSingleClickListener {
            // The week card always picks skuList[2], so a user on bird_sub_week_2 who taps it gets
            // a different sku and sees "change my plan".
            sku = skuList[2]
            MemberShipUtil.clickSku(sku)
            changePlanText()
            findViewById<LinearLayout>(R.id.ll_week)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_stroke_997a5c_r_24)
            findViewById<LinearLayout>(R.id.ll_year)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
            findViewById<LinearLayout>(R.id.ll_month)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
            // The most-popular badge turns grey whenever a card other than the year card is
            // selected.
            findViewById<AutoFitTextView>(R.id.tv_most_popular)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_c6c6c6_top_r_24)
        }
        findViewById<LinearLayout>(R.id.ll_year).setSingleClickListener {
            // Uses skuYear rather than a fixed entry, so a yearly subscriber tapping the year card
            // matches their own sku and sees "keep my plan".
            sku = skuYear
            MemberShipUtil.clickSku(sku)
            changePlanText()
            findViewById<LinearLayout>(R.id.ll_year)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_stroke_997a5c_r_24)
            findViewById<LinearLayout>(R.id.ll_week)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
            findViewById<LinearLayout>(R.id.ll_month)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
            findViewById<AutoFitTextView>(R.id.tv_most_popular)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_997a5c_top_r_24)
        }
        findViewById<LinearLayout>(R.id.ll_month).setSingleClickListener {
            sku = skuList[1]
            MemberShipUtil.clickSku(sku)
            changePlanText()
            findViewById<LinearLayout>(R.id.ll_month)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_stroke_997a5c_r_24)
            findViewById<LinearLayout>(R.id.ll_week)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
            findViewById<LinearLayout>(R.id.ll_year)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_1a997a5c_r_24)
            findViewById<AutoFitTextView>(R.id.tv_most_popular)
                .setBackgroundResource(R.drawable.memship_memo16881_shape_solid_c6c6c6_top_r_24)
        }
        findViewById<TextView>(R.id.tv_keep_my_plan).setSingleClickListener {
            MemberShipUtil.clickKeepPlan()
            // Null skus fall back to "", so with no vipInfo and no selection both sides are "" and
            // the screen just closes.
            if (similarSku(MemberShipUtil.vipInfo?.sku ?: "", sku ?: "")) {
                finish()
                return@setSingleClickListener
            }
            // Reached only when the selection differs from the subscribed plan.
            MemberShipUtil.clickChangePlan(sku)
        }

        findViewById<TextView>(R.id.tv_cancel_my_membership).setSingleClickListener {
            MemberShipUtil.clickCancelPlan()
            val intent = Intent(this, ManageMemberShip16881A3Activity::class.java)
            // Passes the subscribed sku, not the card selected on this screen.
            intent.putExtra("sku", MemberShipUtil.vipInfo?.sku)
            startActivity(intent)
            finish()
        }

        // Uses a plain click listener, unlike the other controls.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            MemberShipUtil.clickX()
            finish()
        }
    }

    private fun changePlanText() {
        // The button text tracks whether the selected sku equals the subscribed sku exactly.
        if (sku == MemberShipUtil.vipInfo?.sku) {
            findViewById<TextView>(R.id.tv_keep_my_plan).setText(R.string.memship_memo16881_text_keep_my_plan)
        } else {
            findViewById<TextView>(R.id.tv_keep_my_plan).setText(R.string.memship_memo16881_text_change_my_plan)
        }
    }

    /**
     * Fills the three cards from MemberShipUtil pairs that are shown as second followed by first.
     * The weekly figure divides by 52 weeks for the year sku, 4 for the month sku and 1 for the
     * week sku.
     */
    override fun changePrice() {
        val month = skuList[1]
        val week = skuList[2]

        val perWeekYear = MemberShipUtil.getPricePerWeek(skuYear, 52)
        val perWeekMonth = MemberShipUtil.getPricePerWeek(month, 4)
        val perPerWeekWeek = MemberShipUtil.getPricePerWeek(week, 1)

        val priceYear = MemberShipUtil.getPriceAndCurrency(skuYear)
        val priceMonth = MemberShipUtil.getPriceAndCurrency(month)
        val priceWeek = MemberShipUtil.getPriceAndCurrency(week)

        findViewById<AutoFitTextView>(R.id.tv_week_wk).text =
            getString(
                R.string.memship_memo16881_text_s_wk,
                perPerWeekWeek.second + perPerWeekWeek.first
            )
        findViewById<AutoFitTextView>(R.id.tv_year_wk).text =
            getString(
                R.string.memship_memo16881_text_s_wk,
                perWeekYear.second + perWeekYear.first
            )
        findViewById<AutoFitTextView>(R.id.tv_month_wk).text =
            getString(
                R.string.memship_memo16881_text_s_wk,
                perWeekMonth.second + perWeekMonth.first
            )
        // The saving percentage compares the first part of the year and week price pairs, fetched
        // again here rather than reused from priceYear and priceWeek.
        val saved = MemberShipUtil.amountSavedYear2week(
            MemberShipUtil.getPriceAndCurrency(skuYear).first,
            MemberShipUtil.getPriceAndCurrency(week).first
        )
        findViewById<AutoFitTextView>(R.id.tv_save_xx).text =
            getString(R.string.memship_memo16881_text_save_xx, "$saved%")

        val yearText = priceYear.second + priceYear.first
        val monthText = priceMonth.second + priceMonth.first
        val weekText = priceWeek.second + priceWeek.first

        findViewById<TextView>(R.id.tv_week_price).text = weekText
        findViewById<TextView>(R.id.tv_year_price).text = yearText
        findViewById<TextView>(R.id.tv_month_price).text = monthText
    }

    /**
     * Bolds content inside the receiver by splitting around it and rebuilding the text as before +
     * bold content + after. Since split cuts at every occurrence, only the text up to a second
     * occurrence is kept: with "A x B x C" and content "x", the result is "A " + bold "x" + " B ".
     * An empty content, or one not found in the receiver, returns the text unstyled.
     */
    private fun String.setTextType(content: String): SpannableStringBuilder {
        return if (content.isNotEmpty() && this.contains(content)) {
            val tStrStart = split(content)[0]
            val tStr = content
            val tStrend = split(content)[1]
            val start = SpannableStringBuilder(tStrStart)
            val tStrValue = SpannableStringBuilder(tStr)
            val style = StyleSpan(Typeface.BOLD)
            tStrValue.setSpan(
                style,
                0,
                tStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val secondStyle = SpannableStringBuilder(tStrend)
            start.append(tStrValue).append(secondStyle)
        } else {
            SpannableStringBuilder(this)
        }
    }

    // The default yearly sku counts as the same plan as any yearly subscription
    private fun similarSku(userSku: String, switchSku: String): Boolean {
        // For example, a user on sub_yearly_7dt whose selection is bird_premium_yearly counts as
        // keeping their plan.
        if (switchSku == skuList[0] && userSku.isYearlySku()) {
            return true
        }
        return userSku == switchSku
    }

    /**
     * A null receiver equals no entry, so it returns false here and in the other is…Sku checks.
     */
    private fun String?.isYearlySku(): Boolean {
        return this == skuList[0] || this == skuList[3] || this == skuList[4]
                || this == skuList[5] || this == skuList[6] || this == skuList[8]
    }

    private fun String?.isWeeklySku(): Boolean {
        return this == skuList[2] || this == skuList[10]
    }

    private fun String?.isMonthlySku(): Boolean {
        return this == skuList[1] || this == skuList[9]
    }

    private fun String?.isQuarterlySku(): Boolean {
        return this == skuList[7]
    }

}
