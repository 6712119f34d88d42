/*
 * Builds a subscription offer screen that highlights a localized keyword in two text views and
 * lets the user switch between a free-trial offer and a direct purchase before buying. onCreate
 * inflates the layout, then intView styles the texts and attaches every click listener, and
 * finally posts the policy requests for the data-policy view. The listeners share two fields:
 * isFree, flipped by the two switch layouts and read by the start button to pick a SKU, and
 * price3, which fills the tip text. changePrice rebuilds price3 from the billing currency code and
 * price and rewrites the tip text.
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
import android.widget.TextView

import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.ThemedActivity
import com.zaldanor.android.guide.memo12913.R

class Vip12913AActivity : ThemedActivity() {

    /**
     * Starts true to match the free-trial state. rlSwitchChecked sets it to false and rlSwitch
     * sets it back to true. The ll_start listener reads it at click time, so the last switch
     * tapped decides which SKU is bought.
     */
    private var isFree = true
    /**
     * Shown in the tip text until resetView replaces it. For example, a currency code "USD" and a
     * price "4.99" give "USD4.99", because the two results are joined with no separator.
     */
    private var price3 = "2.99"

    /**
     * Returns text with content bold and colored when content occurs in it. Example: text "Talk to
     * experts now" and content "experts" split into "Talk to " and " now". The result is "Talk to
     * " + styled "experts" + " now". When content is absent, the text is returned as a plain
     * builder with no spans.
     */
    private fun getBoldAndColorText(text: String, content: String, resColor: Int): SpannableStringBuilder {
        return if (text.contains(content)) {
            val before = text.split(content).get(0)
            val after = text.split(content).get(1)
            var spannable1 = SpannableStringBuilder(before)
            var spannable2 = SpannableStringBuilder(content)
            val styleSpan1 = StyleSpan(Typeface.BOLD)
            val colorSpan = ForegroundColorSpan(resources.getColor(resColor))
            // The spans cover only the keyword builder. EXCLUSIVE_EXCLUSIVE keeps them from
            // growing when the trailing part is appended next to them, so " now" stays plain.
            spannable2.setSpan(styleSpan1, 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable2.setSpan(
                colorSpan, 0,
                content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            var spannable3 = SpannableStringBuilder(after)
            // append returns the same builder, so this chain is the value of the if branch. No
            // explicit return is needed.
            spannable1.append(spannable2).append(spannable3)
        } else {
            SpannableStringBuilder(text)
        }
    }

    /**
     * Index 2 is bought while isFree is true, and index 1 otherwise. The price and currency
     * lookups always use index 2. Index 0 is not read anywhere in this class.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("us_sub_vip_monthly_8", "sub_yearly", "sub_yearly_7dt")
    }

    // Highlights the localized keyword in the consult and expert texts, then wires up the buttons
    private fun intView() {
        // Keywords are tried in order, and only the first one found in the string is styled. If
        // the string holds none of them, the TextView keeps the text the layout gave it.
        if (resources.getString(R.string.bui_memo12913_text_consults)
            .contains("专家")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_consults),
                    "专家",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults)
                .contains("專家")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_consults),
                    "專家",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults)
                .contains("Gratis-Beratung")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_consults),
                    "Gratis-Beratung",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults)
                .contains("プロ")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_consults),
                    "プロ",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults)
                .contains("전문가")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_consults),
                    "전문가",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_consults)
                .contains("Habla gratis")
        ) {
            findViewById<TextView>(R.id.tv_text_consults).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_consults),
                    "Habla gratis",
                    R.color.bui_memo12913_color_C20000
                )
            )
        }

        // Same first-match chain as above, for the experts text. It shares the same color, and
        // unmatched strings are left untouched.
        if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("experts")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "experts",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("expertos")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "expertos",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("экспертами")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "экспертами",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("Experten")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "Experten",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("esperti")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "esperti",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("無料")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "無料",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("免费咨询")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "免费咨询",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("免費諮詢")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "免費諮詢",
                    R.color.bui_memo12913_color_C20000
                )
            )
        } else if (resources.getString(R.string.bui_memo12913_text_experts)
                .contains("الخبراء")
        ) {
            findViewById<TextView>(R.id.tv_text_experts).setText(
                getBoldAndColorText(
                    resources.getString(R.string.bui_memo12913_text_experts),
                    "الخبراء",
                    R.color.bui_memo12913_color_C20000
                )
            )
        }

        // Restore and both cancel views only post a request or close the screen. They do not touch
        // isFree or price3.
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            close()
        }
        findViewById<TextView>(R.id.tv_cancel_continue).setOnClickListener {
            close()
        }
        // The SKU is chosen when tapped, not when the screen opens. For example, after tapping
        // rlSwitchChecked once, isFree is false and index 1 is posted.
        findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
            if (isFree) {
                val sku = getSkuByPageType()[2]
                GuidePurchaseRequest(sku).post()
            } else {
                val sku = getSkuByPageType()[1]
                GuidePurchaseRequest(sku).post()
            }
        }
        // Moves the screen to the non-free state. This listener and the rlSwitch listener below
        // are exact mirrors: every view hidden here is shown there and vice versa. A change to one
        // needs the matching change in the other, or the two states drift apart.
        findViewById<RelativeLayout>(R.id.rlSwitchChecked).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.VISIBLE
            isFree = false
            // INVISIBLE rather than GONE, so the free label still takes up its space and the
            // layout around it does not shift.
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.INVISIBLE
            // Writes the formatted resource first, because the next step reads the TextView's
            // current text back to find the price to style.
            findViewById<TextView>(R.id.tv_7_day_tip).setText(
                getString(
                    R.string.bui_memo12913_text_just,
                    price3
                )
            )
            // Styles the price of SKU index 2 inside the text just written. If that price string
            // does not occur in the text, for example while price3 still holds its starting value
            // and the billing price differs, the tip is shown unstyled.
            findViewById<TextView>(R.id.tv_7_day_tip).setText(
                getBoldAndColorText(
                    findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult().toString(),
                    R.color.bui_memo12913_color_5D5A5D
                )
            )
            // Swaps the top and bottom blocks and the button label so the screen reflects the
            // purchase mode that isFree now selects.
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_button_text).setText(resources.getString(R.string.bui_memo12913_text_start_now))
            findViewById<RelativeLayout>(R.id.rlSwitchBg)
                .setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_ffffff)
        }
        // Returns to the free-trial state and resets isFree to true, so the next ll_start tap buys
        // SKU index 2 again.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlSwitchChecked).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlSwitch).visibility = View.GONE
            isFree = true
            findViewById<TextView>(R.id.tv_7_day_free).visibility = View.VISIBLE
            // Uses the other string resource than the non-free branch, again filled with price3.
            // The text is then restyled below using the same read-back order.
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
            findViewById<TextView>(R.id.tv_button_text).setText(resources.getString(R.string.bui_memo12913_text_start_free))
            findViewById<RelativeLayout>(R.id.rlSwitchBg)
                .setBackgroundResource(R.drawable.bui_memo12913_shape_stroke_e0862f_solid_f8e7d5)
        }
    }

    /**
     * Always writes the string resource also used for the free state, whatever isFree currently
     * holds. It looks up the price of SKU index 2 twice: once for price3 and once for the text to
     * highlight.
     */
    private fun resetView() {
        val sku = getSkuByPageType()[2]
        // The currency code and price are concatenated, so the highlight below styles only the
        // price part. For example, in "USD4.99" only "4.99" is styled.
        price3 = "${
            BillingUIGetCurrencyCodeRequest(sku).toResult().toString()
        }${
            BillingUIGetPriceBySkuRequest(sku).toResult().toString()
        }"
        findViewById<TextView>(R.id.tv_7_day_tip).setText(
            getString(
                R.string.bui_memo12913_text_then,
                price3
            )
        )
        // Wrapping the price in a string template yields the same text as toString() alone. The
        // lookup is repeated rather than reused from price3.
        findViewById<TextView>(R.id.tv_7_day_tip).setText(
            getBoldAndColorText(
                findViewById<TextView>(R.id.tv_7_day_tip).text.toString(),
                "${BillingUIGetPriceBySkuRequest(sku).toResult().toString()}",
                R.color.bui_memo12913_color_5D5A5D
            )
        )
    }

    /**
     * Refreshes only the tip text and price3. The switch layouts, buttons and isFree are left as
     * they are.
     */
    override fun changePrice() {
        resetView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before intView, because intView and the requests below look up
        // views by id from this content.
        setContentView(R.layout.bui_memo12913_activity_vip12913_a)
        intView()
        // Both requests receive views from the inflated layout, so they are posted only after
        // intView has run on that content.
        BillingUISetPolicyClickRequest(
            this,
            findViewById(R.id.tv_data_policy)
        ).post()
        BillingUIScrollToDataPolicyRequest(
            findViewById(R.id.sv_top),
            findViewById(R.id.tv_data_policy)
        ).post()
    }
}
