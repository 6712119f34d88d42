/*
 * Shows a purchase screen with three option rows, and each row starts a purchase of one product id
 * from a fixed list. The price labels are filled from billing lookups by that same list. onCreate
 * inflates the layout, then initView wires the click handlers and the data-policy requests, then
 * changePrice fills the labels. Both steps find views by id, so the layout must be set first.
 */
package com.zaldanor.android.guide.memo19812.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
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
import com.zaldanor.android.guide.memo19812.R

class Vip19812BActivity : BasePurchaseActivity() {

    /**
     * Returns true here, while Vip19812CActivity returns false for the same override.
     */
    override fun showBackPressedCloseRetain() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo19812_activity_vip_b)

        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // Closing calls trackClose first and then postUiCloseRequest, whereas the C screen calls
        // close() instead.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // Rows are not mapped in list order: weekly reads index 0, monthly index 2 and trail
            // index 1. Reordering getSkuByPageType therefore changes which product each row buys.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
        }
        // Both requests receive the scroll container and the policy label found in the layout set
        // in onCreate.
        BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top), findViewById(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()
    }

    /**
     * Colours only the first occurrence of value. For text "Then 9.99" and value "9.99", indexOf
     * gives 5, so the span covers 5 until 9. Nothing changes when either string is empty or value
     * is absent.
     */
    private fun setTextColor(textView: TextView, value: String) {
        val text = textView.text
        if (text.isNotEmpty() && value.isNotEmpty() && text.contains(value)) {
            val spannableString = SpannableString(text)
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo19812_color_003CD7)),
                text.indexOf(value),
                text.indexOf(value) + value.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * Enlarges the first match of value to 1.23 times the view's text size, with the same empty
     * and absent cases as setTextColor.
     */
    private fun setTextSize(textView: TextView, value: String) {
        val text = textView.text
        if (text.isNotEmpty() && value.isNotEmpty() && text.contains(value)) {
            val spannableString = SpannableString(text)
            spannableString.setSpan(
                RelativeSizeSpan(1.23f),
                text.indexOf(value),
                text.indexOf(value) + value.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo19812_text_3_then)
        // This runs after tv_price1 gets its base string, so the request receives the view already
        // holding that text, along with the currency and price for index 1.
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        // The currency result and the price result are joined with no separator, so a currency "X"
        // and a price "4.99" show as "X4.99".
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[0]
            ).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[2]
            ).toResult()
    }

    /**
     * A new array is built on every call, so changePrice builds six copies of it.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week", "bird_premium_yearly_7dt", "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }
}
