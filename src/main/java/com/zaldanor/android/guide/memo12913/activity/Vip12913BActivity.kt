/*
 * Renders a purchase screen from its layout. It highlights a localized keyword in two text views
 * by making it bold and coloured, and wires restore, close and start buttons. It also handles a
 * two-state toggle that flips the isFree flag, swaps visible views and rewrites the price tip. The
 * flag decides which SKU the start button buys. price3 is rebuilt from the billing currency and
 * price requests whenever changePrice runs. onCreate must call setContentView before intView and
 * the policy requests, because each of them looks up views by id.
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

class Vip12913BActivity : ThemedActivity() {

    /**
     * Toggle state shared by the two switch click handlers and the start button. True makes the
     * start button buy SKU index 2; false makes it buy index 1. The left switch sets it to false
     * and the right switch sets it back to true.
     */
    private var isFree = true
    /**
     * Price shown in the tip text. It starts as this literal and is replaced in resetView by the
     * currency code result followed directly by the price result, with no separator.
     */
    private var price3 = "2.99"

    /**
     * Builds the text in three pieces: the text before content, content itself with a bold span
     * and a colour span, and the text after content. For example, "Talk to experts now" with
     * content "experts" gives "Talk to " + styled "experts" + " now". If content is absent, the
     * whole text comes back with no spans.
     */
    private fun getBoldAndColorText(text: String, content: String, color: Int): SpannableStringBuilder {
        if (text.contains(content)) {  // 文本中是否包含该字符串
            // Only the first two pieces of the split are used. The output matches the input
            // exactly when content occurs once.
            val text1 = text.split(content)[0]
            val text2 = text.split(content)[1]
            val spannableStringBuilder1 = SpannableStringBuilder(text1)
            val spannableStringBuilderConsults = SpannableStringBuilder(content)
            val styleBoldConsults = StyleSpan(Typeface.BOLD)
            val styleColorConsults = ForegroundColorSpan(
                resources.getColor(
                    color
                )
            )
            // Both spans cover the whole content builder, from 0 to content.length. The flag is
            // EXCLUSIVE_EXCLUSIVE, so text appended before or after the content does not inherit
            // the styling.
            spannableStringBuilderConsults.setSpan(
                styleBoldConsults,
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilderConsults.setSpan(
                styleColorConsults,
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val spannableStringBuilder3 = SpannableStringBuilder(text2)
            return spannableStringBuilder1.append(spannableStringBuilderConsults).append(
                spannableStringBuilder3
            )
        }
        val spannableStringBuilder = SpannableStringBuilder(text)
        return spannableStringBuilder
    }

    /**
     * Builds a fresh fixed array on each call. Index 1 is bought when isFree is false. Index 2 is
     * bought when isFree is true, and index 2 is also the SKU for every price and currency lookup.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("us_sub_vip_monthly_8", "sub_yearly", "sub_yearly_7dt")
    }

    /**
     * Each chain tests the localized string for one keyword per language, in order, and the first
     * match wins. If no keyword matches, the TextView keeps the text from the layout. The
     * listeners set below read and write the isFree and price3 fields.
     */
    private fun intView() {
        //tv_text_consults
        if (resources.getString(R.string.bui_memo12913_text_consults).contains("专家")) {
            // All branches use the same colour resource, so only the keyword differs between
            // languages.
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "专家",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults).contains("專家")) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "專家",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults)
                .contains("Gratis-Beratung")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "Gratis-Beratung",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults).contains("プロ")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "プロ",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults).contains("전문가")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "전문가",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults)
                .contains("Habla gratis")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_consults),
                "Habla gratis",
                R.color.bui_memo12913_color_C20000
            )
        }
        //tv_text_experts
        if (resources.getString(R.string.bui_memo12913_text_experts).contains("experts")) {
            // Same matching pattern as the consults chain, now applied to the experts string with
            // its own keyword list.
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "experts",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts).contains("expertos")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "expertos",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("экспертами")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "экспертами",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts).contains("Experten")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "Experten",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts).contains("esperti")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "esperti",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts).contains("無料")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "無料",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts).contains("免费咨询")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "免费咨询",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts).contains("免費諮詢")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "免費諮詢",
                R.color.bui_memo12913_color_C20000
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts).contains("الخبراء")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).text = getBoldAndColorText(
                resources.getString(R.string.bui_memo12913_text_experts),
                "الخبراء",
                R.color.bui_memo12913_color_C20000
            )
        }
        //tv_restore
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            // Posts a restore request; it does not depend on the toggle state.
            GuideRestoreRequest().post()
        }
        //tv_cancel_continue
        findViewById<TextView>(R.id.tv_cancel_continue).setOnClickListener {
            // Calls close, which this class inherits, to leave the screen.
            close()
        }
        //开始按钮
        findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
            // Reads isFree at click time, so the SKU follows the toggle state at that moment and
            // not its state when the listener was set.
            if (isFree) {
                GuidePurchaseRequest(getSkuByPageType()[2]).post()
            } else {
                GuidePurchaseRequest(getSkuByPageType()[1]).post()
            }
        }
        //左按钮
        findViewById<RelativeLayout>(R.id.rlSwitchChecked).setOnClickListener {
            // The left handler hides the checked switch, shows the unchecked one, clears isFree
            // and hides the free label. It then switches the tip to the "just" string and the
            // button to the "start now" text. The right handler reverses each of these changes.
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.VISIBLE
            isFree = false
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.INVISIBLE
            // The tip is first set to the formatted string with price3. It is then read back so
            // the bare price can be highlighted inside it. The bare price is found within price3
            // after the currency code; if it is not in the string, the tip stays unstyled.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(R.string.bui_memo12913_text_just, price3)
            // Calls the price request again here instead of caching it, so the highlighted
            // substring comes from the current billing result.
            findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(
                findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[2],
                ).toResult().toString(),
                R.color.bui_memo12913_color_5D5A5D
            )
            // The left switch shows ll_bottom and hides ll_top; the right switch does the
            // opposite, so only one of the two is visible.
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_button_text).text =
                resources.getString(R.string.bui_memo12913_text_start_now)
            // Only the background drawable changes between the two states; the switch container
            // itself stays visible.
            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(
                R.drawable.bui_memo12913_shape_stroke_e0862f_solid_ffffff
            )
        }
        //右按钮
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            // Restores the state that sets isFree back to true and uses the "then" tip string and
            // the "start free" button text.
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.GONE
            isFree = true
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_7_day_tip).text = getString(R.string.bui_memo12913_text_then, price3)
            findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(
                findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(),
                R.color.bui_memo12913_color_5D5A5D
            )
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_button_text).text =
                resources.getString(R.string.bui_memo12913_text_start_free)
            findViewById<RelativeLayout>(R.id.rlSwitchBg).setBackgroundResource(
                R.drawable.bui_memo12913_shape_stroke_e0862f_solid_f8e7d5
            )
        }
    }

    /**
     * Override of the base activity hook; it only delegates to resetView so the price-dependent
     * text is rebuilt.
     */
    override fun changePrice() {
        resetView()
    }

    private fun resetView() {
        // Joins two separate billing results for SKU index 2. If the currency result is C and the
        // price result is P, price3 becomes "CP", for example "USD" and "2.99" giving "USD2.99".
        price3 = BillingUIGetCurrencyCodeRequest(sku = getSkuByPageType()[2]).toResult()
            .toString() +
                BillingUIGetPriceBySkuRequest(
                    sku = getSkuByPageType()[2]
                ).toResult().toString()
        // Always writes the "then" string here, whatever the current value of isFree.
        findViewById<TextView>(R.id.tv_7_day_tip).apply {
            text = getString(R.string.bui_memo12913_text_then, price3)
        }
        // The bare price is highlighted inside the freshly formatted tip, in the same way as the
        // switch handlers do it.
        findViewById<TextView>(R.id.tv_7_day_tip).text = getBoldAndColorText(
            findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
            BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[2],
            ).toResult().toString(),
            R.color.bui_memo12913_color_5D5A5D
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before intView and the requests below, because all of them call findViewById
        // on this layout.
        setContentView(R.layout.bui_memo12913_activity_vip12913_b)
        intView()
        // Passes this activity and the policy TextView to the billing UI request and posts it; its
        // handling happens outside this class.
        BillingUISetPolicyClickRequest(
            this,
            policy = findViewById<TextView>(
                R.id.tv_data_policy
            )
        ).post()

        // Passes the sv_top ScrollView together with the same policy TextView, so both requests
        // work on the same view instance.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(
                R.id.sv_top
            ),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
    }
}
