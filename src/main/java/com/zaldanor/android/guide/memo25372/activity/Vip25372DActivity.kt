/*
 * Shows a subscription offer screen. After inflating its layout, it binds the restore button, the
 * close button and three plan rows to billing requests, then fills three price labels from per-SKU
 * currency and price lookups. All SKUs come from one fixed array read by position, so each row and
 * its label must use the same index: 0 for the weekly row and tv_price2, 1 for the trial row and
 * tv_price1, and 2 for the monthly row and tv_price3. onCreate does all the work once, in the
 * order layout, listeners, prices, because every step looks up views in the inflated layout.
 */
package com.zaldanor.android.guide.memo25372.activity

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
import com.zaldanor.android.guide.memo25372.R

class Vip25372DActivity : BasePurchaseActivity() {

    /**
     * The layout must be set before initView and changePrice. Both call findViewById, which would
     * find none of these ids without it, so the first setOnClickListener call would fail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25372_activity_vip_d)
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
            // Index 0 is the weekly SKU. Each tap builds and posts a new purchase request, so
            // repeated taps post repeated requests.
            val sku = getSkuByPageType()[0]
            val data = GuidePurchaseRequest(sku = sku)
            data.post()
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            val data = GuidePurchaseRequest(sku = sku)
            data.post()
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // The trial row buys index 1, the same SKU whose currency and price changePrice passes
            // along with tv_price1.
            val sku = getSkuByPageType()[1]
            val data = GuidePurchaseRequest(sku = sku)
            data.post()
        }
        // Both policy requests are posted only once, during setup, and are given the same
        // tv_data_policy view. Only the first one also receives the sv_top scroll view.
        BillingUIScrollToDataPolicyRequest(
            scrollView = findViewById(R.id.sv_top),
            policy = findViewById(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            activity = this,
            policy = findViewById(R.id.tv_data_policy),
        ).post()
    }

    private fun setTextColor(textView: TextView, text: String) {
        val str: CharSequence = textView.text
        if (str.isNotEmpty() && text.isNotEmpty() && str.contains(text)) {
            val spannableString = SpannableString(str)
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo25372_color_003CD7)),
                str.indexOf(text),
                str.indexOf(text) + text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    private fun setTextSize(textView: TextView, text: String) {
        val str: CharSequence = textView.text
        if (str.isNotEmpty() && text.isNotEmpty() && str.contains(text)) {
            val spannableString = SpannableString(str)
            spannableString.setSpan(
                RelativeSizeSpan(1.23f),
                str.indexOf(text),
                str.indexOf(text) + text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * onCreate calls this after initView. Because it is an override, it can also be reached
     * through the base class type, and each call rewrites all three labels from new lookups.
     */
    override fun changePrice() {
        // tv_price1 is reset to the template string first, so every run hands the bold-price
        // request a view that starts from the same text rather than from an earlier result.
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo25372_text_3_then)
        BillingSetPriceBoldRequest(
            this, findViewById<TextView>(R.id.tv_price1), BillingUIGetCurrencyCodeRequest(
                getSkuByPageType()[1]
            ).toResult(), BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()

        // The label is the currency result followed directly by the price result, with no
        // separator. For example, lookups returning "US$" and "9.99" give "US$9.99".
        findViewById<TextView>(R.id.tv_price2).text = BillingUIGetCurrencyCodeRequest(
            getSkuByPageType()[0]
        ).toResult() + BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()

        findViewById<TextView>(R.id.tv_price3).text = BillingUIGetCurrencyCodeRequest(
            getSkuByPageType()[2]
        ).toResult() + BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    // Order: weekly, yearly with trial, monthly, yearly
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }

    /**
     * Answers the base class's back-press hook with true on this screen in every case.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
