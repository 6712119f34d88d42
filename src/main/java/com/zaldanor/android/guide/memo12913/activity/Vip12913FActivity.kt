/*
 * Shows a subscription offer screen whose switch toggles between a yearly plan with a 7-day trial
 * and a plain yearly plan, and posts a purchase request for whichever plan is selected. onCreate
 * inflates the layout, wires the click listeners in intView, then posts the data-policy link and
 * scroll requests. changePrice rebuilds the trial price text from the billing layer's currency
 * code and price for the trial SKU and stores the result in price3. The switch listeners and the
 * start button share isFree and price3, so the unchecked tip shows the price from the last
 * changePrice call, or the "2.99" default before any call.
 */
package com.zaldanor.android.guide.memo12913.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.ThemedActivity
import com.zaldanor.android.guide.memo12913.R

class Vip12913FActivity : ThemedActivity() {

    // Index 1: yearly without trial, index 2: yearly with 7-day trial
    private fun getSkuByPageType(): Array<String> = arrayOf("us_sub_vip_monthly_8", "sub_yearly", "sub_yearly_7dt")

    /**
     * Holds the currency-prefixed trial price; for example, a currency result "USD" and price
     * "29.99" give "USD29.99".
     */
    private var price3: String = "2.99"

    /**
     * Only the two switch listeners change this flag, and the start button reads it to pick the
     * SKU: true buys index 2 and false buys index 1.
     */
    private var isFree: Boolean = true

    private fun intView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            close()
        }
        findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
            // The SKU is chosen at click time, so the purchase always follows the switch state
            // shown at that moment.
            if (isFree) {
                GuidePurchaseRequest(getSkuByPageType()[2]).post()
            } else {
                GuidePurchaseRequest(getSkuByPageType()[1]).post()
            }
        }
        // Turning the trial off swaps the switch views, hides the free-trial texts, shows the
        // plain price tip and changes the button label and background.
        findViewById<RelativeLayout>(R.id.rlSwitchChecked).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.VISIBLE
            isFree = false

            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_7_day_free_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_7_day_tip).visibility = View.VISIBLE
            // The formatted string is set first and then read back, so getBoldAndColorText can
            // find the bare price inside it.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(R.string.bui_memo12913_text_just, price3)
            // The tag is the price without its currency code, so it matches inside price3: "29.99"
            // is styled within "USD29.99", leaving the prefix unstyled.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(findViewById<TextView>(R.id.tv_7_day_tip).text.toString(), BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(), R.color.bui_memo12913_color_5D5A5D)
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_button_text).text = resources.getString(R.string.bui_memo12913_text_start_now)

            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_ffffff)
        }
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.GONE
            // Turning the trial back on restores the trial texts, the top section and the
            // free-start label.
            isFree = true

            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_7_day_free_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_7_day_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(R.string.bui_memo12913_text_7_days_free_then_tip)
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_button_text).text = resources.getString(R.string.bui_memo12913_text_start_free)

            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_f8e7d5)
        }
    }

    private fun resetView() {
        // Asks the billing layer for the currency code and the price separately and joins them
        // with no separator.
        price3 = "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult()}${BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()}"
        findViewById<TextView>(R.id.tv_7_day_free).text = getString(R.string.bui_memo12913_text_7_days_free_then, price3)
        // Uses the same bare-price tag as the switch listener, so only the number is bold and
        // colored.
        findViewById<TextView>(R.id.tv_7_day_free).text = getBoldAndColorText(findViewById<TextView>(R.id.tv_7_day_free).text.toString(), BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(), R.color.bui_memo12913_color_3C3D45)
    }

    override fun changePrice() {
        resetView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before intView and the requests below, because each of them looks
        // up views by id.
        setContentView(R.layout.bui_memo12913_activity_vip12913_f)
        intView()
        BillingUISetPolicyClickRequest(this as FragmentActivity, findViewById<TextView>(R.id.tv_data_policy)).post()
        BillingUIScrollToDataPolicyRequest(findViewById<ScrollView>(R.id.sv_top), findViewById<TextView>(R.id.tv_data_policy)).post()
    }

    // Makes the first occurrence of tag bold and colored; text after a second occurrence is dropped
    private fun getBoldAndColorText(string: String, tag: String, color: Int): SpannableStringBuilder {
        // When the tag is missing, the text is returned unstyled.
        if (string.contains(tag)) {
            // For example, "then USD29.99/year" split on "29.99" gives start "then USD" and end
            // "/year". A tag at the very end gives an empty end string.
            val start = string.split(tag)[0]
            val end = string.split(tag)[1]

            val s = SpannableStringBuilder(start)
            val builder = SpannableStringBuilder(tag)
            val styleSpan = StyleSpan(Typeface.BOLD)
            val colorSpan = ForegroundColorSpan(resources.getColor(color))
            builder.setSpan(styleSpan, 0, tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(colorSpan, 0, tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return s.append(builder).append(SpannableStringBuilder(end))
        } else {
            return SpannableStringBuilder(string)
        }
    }

}
