/*
 * Shows a subscription screen with three purchase options and fills in their price labels.
 * onCreate inflates the layout, attaches click handlers in initView, then fills the prices in
 * changePrice. Each option posts a purchase request with a product id picked by position from
 * getSkuByPageType, and each price label is built from currency and price lookups keyed by those
 * same positions. The positions used in initView and changePrice therefore have to stay in step
 * with that array's order.
 */
package com.zaldanor.android.guide.memo25372.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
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
import kotlinx.android.synthetic.main.bui_memo25372_activity_vip_h.*

class Vip25372HActivity : BasePurchaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25372_activity_vip_h)
        initView()
        // Runs after setContentView because changePrice writes into the inflated views.
        changePrice()
    }
    
    private fun initView() {

        tv_restore.setOnClickListener {
            GuideRestoreRequest().post()
        }
        tv_close.setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }

        ll_weekly.setOnClickListener {
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku = sku).post()
        }

        ll_monthly.setOnClickListener {
            // Position 2 is used here. Position 1 belongs to ll_trail and to tv_price1 in
            // changePrice.
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku = sku).post()
        }

        ll_trail.setOnClickListener {
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku = sku).post()
        }

        // Both requests get views from the layout, so they are posted only after setContentView
        // has run.
        BillingUIScrollToDataPolicyRequest(sv_top, tv_data_policy).post()
        BillingUISetPolicyClickRequest(this, tv_data_policy).post()
    }

    // Only the first occurrence of text is colored, because the span is placed with indexOf. For
    // example, "Try 3 days" with "3 days" gives the span 4..10. An empty TextView, an empty text
    // or a missing match leaves the view unchanged.
    private fun setTextColor(textView: TextView, text: String) {
        val s = textView.text
        val length = s.length
        if (length > 0) {
            if (text.isNotEmpty() && s.contains(text)) {
                val builder = SpannableString(s)
                builder.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(R.color.bui_memo25372_color_003CD7)
                    ),
                    s.indexOf(text), s.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = builder
            }
        }
    }

    // Uses the same matching rules as setTextColor, but enlarges the matched range to 1.23 times
    // the size.
    private fun setTextSize(textView: TextView, text: String) {
        val s = textView.text
        val length = s.length
        if (length > 0) {
            if (text.isNotEmpty() && s.contains(text)) {
                val builder = SpannableString(s)
                builder.setSpan(
                    RelativeSizeSpan(1.23f),
                    s.indexOf(text),
                    s.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = builder
            }
        }
    }

    override fun changePrice() {
        // The resource text is set first, and then the request gets this view with the currency
        // code and price for position 1.
        tv_price1.text = resources.getString(R.string.bui_memo25372_text_3_then)
        BillingSetPriceBoldRequest(
            this,
            tv_price1,
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()

        // The currency code and the price are joined with no separator, so "$" and "4.99" become
        // "$4.99".
        tv_price2.text = "${
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult()
        }${BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()}"

        tv_price3.text = "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult()}${
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
        }"
    }

    // 0: weekly, 1: yearly with trial, 2: monthly, 3: yearly
    private fun getSkuByPageType(): Array<String> = arrayOf(
        "bird_sub_week",
        "bird_premium_yearly_7dt",
        "bird_sub_monthly",
        "bird_premium_yearly"
    )

    override fun showBackPressedCloseRetain(): Boolean = true
}
