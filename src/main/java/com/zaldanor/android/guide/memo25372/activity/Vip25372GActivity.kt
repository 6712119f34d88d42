/*
 * A paywall screen identical in flow to the F variant but inflating the G layout. It wires
 * restore, close and three purchase rows, then writes prices into three labels. One positional SKU
 * array links each row to its label. Index 0 links ll_weekly with tv_price2, 1 links ll_trail with
 * tv_price1, and 2 links ll_monthly with tv_price3. Prices come from synchronous toResult() calls,
 * and actions go out through post().
 */
package com.zaldanor.android.guide.memo25372.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo25372.R

class Vip25372GActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25372_activity_vip_g)

        // View lookups in both methods need the layout set on the line above, and a missing id
        // throws on the non-null findViewById.
        initView()
        changePrice()
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }

        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }

        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // Uses position 0, the same SKU shown in tv_price2.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
        }

        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
        }

        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Position 1 matches the SKU whose currency and price go to BillingSetPriceBoldRequest
            // for tv_price1.
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
        }

        BillingUIScrollToDataPolicyRequest(
            findViewById(R.id.sv_top),
            findViewById(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            this@Vip25372GActivity,
            findViewById(R.id.tv_data_policy)
        ).post()
    }

    /**
     * Applies a foreground color to the first occurrence only. An empty view, an empty text or no
     * match leaves the view untouched. For "7 days, then" and "then", the span covers 8 to 12.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val content = textView.text
        val length = content.length
        if (length > 0 && text.isNotEmpty() && content.contains(text)) {
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                ForegroundColorSpan(
                    resources.getColor(
                        R.color.bui_memo25372_color_003CD7
                    )
                ), content.indexOf(text), content.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * Enlarges the first match by 1.23, so 16sp text becomes about 19.7sp for that range, and it
     * returns early under the same conditions as setTextColor.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val content = textView.text
        val length = content.length
        if (length > 0 && text.isNotEmpty() && content.contains(text)) {
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                RelativeSizeSpan(1.23f), content.indexOf(text),
                content.indexOf(text) + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * The resource text must be set on tv_price1 before the bold-price request is posted with that
     * view and SKU index 1's currency and price.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).apply {
            val trialDays = this@Vip25372GActivity.resources.getString(
                R.string.bui_memo25372_text_3_then
            )
            text = trialDays
        }

        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult(),
        ).post()

        findViewById<TextView>(R.id.tv_price2).apply {
            text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() + BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[0]
                ).toResult()
        }

        // Concatenates currency and price directly. For example, "EUR" and "9.99" become
        // "EUR9.99".
        findViewById<TextView>(R.id.tv_price3).apply {
            text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[2]
                ).toResult()
        }
    }



    /**
     * Rebuilt on each call, and the element order is the contract the click handlers and
     * changePrice index into.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }

    /**
     * Returns true for this screen in place of the base-class default.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
