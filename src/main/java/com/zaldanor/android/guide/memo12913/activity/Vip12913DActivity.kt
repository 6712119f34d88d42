/*
 * Shows a subscription offer screen and turns its taps into purchase, restore and close requests.
 * `onCreate` inflates the layout first, then `intView` highlights a keyword in two localized
 * strings and attaches every click listener. Two switch views swap visibility to move between a
 * yearly plan with a 7-day trial and a plain yearly plan, recording the choice in `isFree`, which
 * the start button reads to pick a SKU. `resetView`, run from `changePrice`, fills `price3` from
 * the billing requests, and the switch handlers reuse it when they rebuild the tip text.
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

import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.ThemedActivity
import com.zaldanor.android.guide.memo12913.R

class Vip12913DActivity : ThemedActivity() {

    /**
     * Chooses the SKU the start button buys: true selects index 2 of `getSkuByPageType`, false
     * selects index 1. Only the two switch click handlers change it.
     */
    private var isFree = true
    /**
     * Price text put into the tip strings. It stays "2.99" until `resetView` replaces it with the
     * currency code followed by the price of SKU index 2, for example "USD" + "29.99" giving
     * "USD29.99".
     */
    private var price3: String = "2.99"

    /**
     * Returns the text with `boldString` bold and coloured and the text around it left plain. For
     * "Ask experts now" with "experts" the result is "Ask " + styled "experts" + " now". If
     * `statusString` does not contain `boldString`, it returns an unstyled copy.
     */
    private fun getBoldAndColorText(
        statusString: String,
        boldString: String,
        colorId: Int
    ): SpannableStringBuilder {
        if (statusString.contains(boldString)) {
            // Part before the first occurrence of the keyword; the next line takes the part after
            // it.
            val aString = statusString.split(boldString)[0]
            val bString = statusString.split(boldString)[1]

            val spannableStatusString = SpannableStringBuilder(aString)
            val spannableBoldString = SpannableStringBuilder(boldString)
            val boldStyle = StyleSpan(Typeface.BOLD)
            // `colorId` is a colour resource id, so it is resolved to a colour value before the
            // span is built.
            val colorStyle = ForegroundColorSpan(resources.getColor(colorId))
            // Both spans cover only the keyword builder, so appending it carries the styling into
            // the result, while the exclusive flags keep the text appended after it unstyled.
            spannableBoldString.setSpan(
                boldStyle,
                0,
                boldString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableBoldString.setSpan(
                colorStyle,
                0,
                boldString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStatusString.append(spannableBoldString)
                .append(SpannableStringBuilder(bString))
            return spannableStatusString
        }
        return SpannableStringBuilder(statusString)
    }

    /**
     * A new array on each call, indexed by position. Purchases here read index 2 (trial yearly) or
     * index 1 (yearly), and all price lookups read index 2.
     */
    private fun getSkuByPageType():Array<String>{
        return arrayOf(
            "us_sub_vip_monthly_8",//月
            "sub_yearly",//年
            "sub_yearly_7dt",//带试用年
        )
    }

    /**
     * Each if-chain looks for a known keyword in one of several languages in the localized string
     * and highlights the first one it finds. If no keyword matches, the text from the layout is
     * left as it is.
     */
    private fun intView() {

        //专家回答
        val textConsultsStr = resources.getString(R.string.bui_memo12913_text_consults)
        if (textConsultsStr.contains("专家")) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "专家", R.color.bui_memo12913_color_C20000
            )
        } else if (textConsultsStr.contains("專家")) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "專家", R.color.bui_memo12913_color_C20000
            )
        } else if (textConsultsStr.contains("Gratis-Beratung")) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "Gratis-Beratung", R.color.bui_memo12913_color_C20000
            )
        } else if (textConsultsStr.contains("プロ")) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "プロ", R.color.bui_memo12913_color_C20000
            )
        } else if (textConsultsStr.contains("전문가")) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "전문가", R.color.bui_memo12913_color_C20000
            )
        } else if (textConsultsStr.contains("Habla gratis")) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "Habla gratis", R.color.bui_memo12913_color_C20000
            )
        }

        // Same approach as the chain above, applied to a second string with its own list of
        // keywords.
        val textExpertsStr = resources.getString(R.string.bui_memo12913_text_experts)
        if (textExpertsStr.contains("experts")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "experts", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("expertos")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "expertos", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("экспертами")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "экспертами", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("Experten")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "Experten", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("esperti")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "esperti", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("無料")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "無料", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("免费咨询")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "免费咨询", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("免費諮詢")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "免費諮詢", R.color.bui_memo12913_color_C20000
            )
        } else if (textExpertsStr.contains("الخبراء")) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "الخبراء", R.color.bui_memo12913_color_C20000
            )
        }

        // Restore only posts the request; this screen does not change its views in response.
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }

        // Calls the base class `close`, with no purchase request.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            close()
        }
        // Reads `isFree` when the button is clicked, so the SKU follows the last switch position
        // rather than the state when the screen opened.
        findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
            if (isFree) {
                //开通带7天免费的年订阅
                GuidePurchaseRequest(
                    getSkuByPageType()[2]
                ).post()
            } else {
                //开通年
                GuidePurchaseRequest(
                    getSkuByPageType()[1]
                ).post()
            }
        }
        // Trial switched off: shows the unchecked switch, clears `isFree` and hides the "7 day
        // free" label. `INVISIBLE` keeps the label's space in the layout, so the rows do not
        // shift.
        findViewById<RelativeLayout>(R.id.rlSwitchChecked).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.VISIBLE
            isFree = false
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.INVISIBLE

            // Formats the "just" string with `price3`. The next statement reads this text back, so
            // these two statements must stay in this order.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(
                R.string.bui_memo12913_text_just,
                price3
            )

            // Highlights only the bare price of SKU index 2 inside the formatted text. With
            // `price3` "USD29.99" and a price of "29.99", "USD" stays plain and "29.99" is styled.
            // If the price text does not appear, the tip is left unstyled.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(
                findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[2]
                ).toResult().toString(),
                R.color.bui_memo12913_color_5D5A5D
            )

            // Swaps which of the two blocks is visible and changes the button label to match the
            // paid offer.
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_button_text).text =
                resources.getString(R.string.bui_memo12913_text_start_now)

            // The background drawable differs between the two switch states, and the handler below
            // restores the other one.
            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_ffffff)
        }

        // Trial switched back on: mirrors the handler above, restoring `isFree`, the label, the
        // "then" text, the visible block, the button label and the background.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.GONE
            isFree = true
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.VISIBLE

            // Uses the "then" string, the same one `resetView` uses, with the same
            // format-then-highlight order as the other handler.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(
                R.string.bui_memo12913_text_then,
                price3
            )

            findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(
                findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[2]
                ).toResult().toString(),
                R.color.bui_memo12913_color_5D5A5D
            )

            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_button_text).text =
                resources.getString(R.string.bui_memo12913_text_start_free)

            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_f8e7d5)

        }

    }

    /**
     * Rebuilds `price3` from the currency code and price of SKU index 2, then rewrites the tip
     * with the "then" string whatever the current value of `isFree` is.
     */
    private fun resetView() {

        // Makes two separate billing requests and joins their results with no separator between
        // them.
        price3 = BillingUIGetCurrencyCodeRequest(
            getSkuByPageType()[2]
        ).toResult().toString() + BillingUIGetPriceBySkuRequest(
            getSkuByPageType()[2]
        ).toResult().toString()

        findViewById<TextView>(R.id.tv_7_day_tip).text = getString(
            R.string.bui_memo12913_text_then,
            price3
        )

        // Highlights the price without its currency code, so only the number inside `price3` is
        // styled.
        findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(
            findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
            BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[2]
            ).toResult().toString(),
            R.color.bui_memo12913_color_5D5A5D
        )
    }

    /**
     * Override from `ThemedActivity`; all it does is recompute `price3` and the tip text.
     */
    override fun changePrice() {
        resetView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before `intView`, because every `findViewById` call there depends
        // on it.
        setContentView(R.layout.bui_memo12913_activity_vip12913_d)

        intView()

        // Both policy requests receive views from the layout inflated above, so they must come
        // after `setContentView`.
        BillingUISetPolicyClickRequest(
            this,
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()

        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy),
        ).post()
    }
}
