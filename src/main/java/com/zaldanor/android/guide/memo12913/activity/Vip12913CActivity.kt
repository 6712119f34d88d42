/*
 * Shows a subscription offer page where a toggle switches between a free-trial purchase and a
 * direct paid purchase. Restore, purchase and data-policy actions go out as posted request
 * objects. onCreate inflates the layout, wires the click listeners, then posts requests that
 * attach click handling and scrolling to the data-policy text. The isFree flag, flipped by the two
 * switch views, decides which SKU the start button buys and which tip string is shown. changePrice
 * rebuilds price3 from the third SKU, and both switch listeners reuse that value.
 */
package com.zaldanor.android.guide.memo12913.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.ThemedActivity
import com.zaldanor.android.guide.memo12913.R

class Vip12913CActivity: ThemedActivity() {

    /**
     * Starts true to match the trial state; true buys SKU index 2, false buys index 1.
     */
    private var isFree = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo12913_activity_vip12913_c)
        intView()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
    }

    /**
     * Placeholder until changePrice runs; it carries no currency code, so a switch tapped before
     * then shows the bare number.
     */
    private var price3 = "2.99"
    override fun changePrice() {
       resetView()
    }

    private fun resetView() {
        // Joins the currency code and the price of SKU index 2 with no separator, e.g. code "$"
        // and price "4.99" give "$4.99".
        price3 = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
        findViewById<TextView>(R.id.tv_7_day_tip).setText(getString(R.string.bui_memo12913_text_then, price3))
        // Reads back the formatted text and styles only the bare price inside it, without the
        // currency code. If the formatted string lacks that substring, the text stays unstyled.
        findViewById<TextView>(R.id.tv_7_day_tip).setText(
            getBoldAndColorText(
                findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(),
                R.color.bui_memo12913_color_5D5A5D
            )
        )


    }

    // Bolds and colors boldText inside source; returns plain text when boldText is absent.
    private fun getBoldAndColorText(source: String, boldText: String,color:Int): SpannableStringBuilder {
        // contains is checked first so that the split below always yields at least two pieces.
        if (source.contains(boldText)) {
            // Only the first two split pieces are used, so with repeated occurrences, text after
            // the second match does not appear in the result.
            val part1 = source.split(boldText)[0]
            val part2 = source.split(boldText)[1]

            val ssbBefore = SpannableStringBuilder(part1)
            val ssbBold = SpannableStringBuilder(boldText)
            val ssbAfter = SpannableStringBuilder(part2)
            val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
            // Turns the color resource id into an ARGB value for the span.
            val colorSpan = ForegroundColorSpan(resources.getColor(color))
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge, such as ssbAfter, from
            // taking on the bold or color style.
            ssbBold.setSpan(boldSpan, 0, boldText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssbBold.setSpan(colorSpan, 0, boldText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return ssbBefore.append(ssbBold).append(ssbAfter)
        }
        return SpannableStringBuilder(source)
    }

    private fun getSkuByPageType(): Array<String> {
        // In this class only index 1 (paid) and index 2 (trial, and the source of every displayed
        // price) are read.
        return arrayOf("us_sub_vip_monthly_8","sub_yearly", "sub_yearly_7dt")
    }

    private fun intView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<TextView>(R.id.tv_cancel_continue).setOnClickListener {
            close()
        }

        findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
            // Trial on buys index 2; trial off buys index 1.
            if(isFree){
                GuidePurchaseRequest(getSkuByPageType()[2]).post()
            }else{
                GuidePurchaseRequest(getSkuByPageType()[1]).post()
            }
        }

        // rlSwitchChecked is visible while the trial is on, so tapping it switches to the paid
        // state.
        findViewById<RelativeLayout>(R.id.rlSwitchChecked).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.VISIBLE
            isFree = false
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.INVISIBLE
            // The "just" string is filled with price3 and then restyled below. This restyling
            // works the same way as in resetView.
            findViewById<TextView>(R.id.tv_7_day_tip).setText(
                getString(
                    R.string.bui_memo12913_text_just,
                    price3
                )
            )

            // The highlighted price still comes from SKU index 2, although the start button now
            // buys index 1.
            findViewById<TextView>(R.id.tv_7_day_tip).setText(
                getBoldAndColorText(
                    findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(),
                    R.color.bui_memo12913_color_5D5A5D
                )
            )

            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_button_text).setText(resources.getString(R.string.bui_memo12913_text_start_now))
            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_ffffff)
        }

        // Mirrors the rlSwitchChecked listener and restores the trial state, including the "then"
        // tip and the free-start button label.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.GONE
            isFree = true
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_7_day_tip).setText(
                getString(
                    R.string.bui_memo12913_text_then,
                    price3
                )
            )

            findViewById<TextView>(R.id.tv_7_day_tip).setText(
                getBoldAndColorText(
                    findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(),
                    R.color.bui_memo12913_color_5D5A5D
                )
            )

            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            // The label and the background are set together so that the button text and the switch
            // look stay consistent with isFree.
            findViewById<TextView>(R.id.tv_button_text).setText(resources.getString(R.string.bui_memo12913_text_start_free))
            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_f8e7d5)
        }

    }
}
