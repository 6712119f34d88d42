/*
 * A paywall screen: onCreate inflates the layout, wires its buttons to restore, close and purchase
 * requests, then fills the price labels. Purchase rows and price labels share one SKU array by
 * position. Index 0 goes to ll_weekly and tv_price2, 1 to ll_trail and tv_price1, and 2 to
 * ll_monthly and tv_price3. Billing data is read synchronously through toResult(), while actions
 * are sent by calling post() on request objects.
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

class Vip25372FActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25372_activity_vip_f)

        // Both calls look views up by id, so they must follow setContentView; a missing view makes
        // the non-null findViewById call throw.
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
            // Index 0 is the same SKU whose price changePrice writes into tv_price2, so the label
            // and the purchase stay in step.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
        }

        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
        }

        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 is also the SKU priced in tv_price1.
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
        }

        BillingUIScrollToDataPolicyRequest(
            findViewById(R.id.sv_top),
            findViewById(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            this@Vip25372FActivity,
            findViewById(R.id.tv_data_policy)
        ).post()
    }

    /**
     * Colors only the first occurrence of text and does nothing if the view is empty, text is
     * empty or not found. For "3 days free, then" with text "then", indexOf gives 13, so the span
     * covers 13 to 17.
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
     * Scales the first match to 1.23 times the view's size, so a 20sp label shows the match at
     * about 24.6sp, with the same no-match guard as setTextColor.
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
     * tv_price1 gets its resource string before BillingSetPriceBoldRequest is posted, so the
     * request receives the view already holding that text, plus the currency and price of SKU
     * index 1.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).apply {
            val trialDays = this@Vip25372FActivity.resources.getString(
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

        // The currency code and price are joined with no separator, so "USD" and "4.99" display as
        // "USD4.99".
        findViewById<TextView>(R.id.tv_price2).apply {
            text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() + BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[0]
                ).toResult()
        }

        findViewById<TextView>(R.id.tv_price3).apply {
            text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[2]
                ).toResult()
        }
    }



    /**
     * A new array is built on every call, and its order fixes which row and label each index
     * serves.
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
     * Overrides the base-class hook to return true for this screen.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
