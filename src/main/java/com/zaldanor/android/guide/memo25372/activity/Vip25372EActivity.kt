/*
 * Shows the same subscription offer logic as the D screen but inflates the vip_e layout, so that
 * layout must provide the same view ids. It wires the restore button, the close button and the
 * weekly, trial and monthly rows to billing requests, then fills tv_price1 to tv_price3 from
 * lookups on the fixed SKU array. Rows and labels rely on matching array positions: 0 is weekly
 * and tv_price2, 1 is the trial yearly plan and tv_price1, and 2 is monthly and tv_price3.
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

class Vip25372EActivity : BasePurchaseActivity() {

    /**
     * setContentView has to run before initView and changePrice, because every view they touch is
     * found by id in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25372_activity_vip_e)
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
            // Position 0 is the weekly SKU. A new GuidePurchaseRequest is created and posted on
            // every tap.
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
            // The trial row buys position 1, which is also the SKU whose lookups are sent with
            // tv_price1.
            val sku = getSkuByPageType()[1]
            val data = GuidePurchaseRequest(sku = sku)
            data.post()
        }
        // Posted only once, at setup. This request receives both the sv_top scroll view and the
        // tv_data_policy view, while the next request receives this activity and the same policy
        // view.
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
     * onCreate runs this once the listeners are in place. Every call replaces all three price
     * texts with results from new currency and price lookups.
     */
    override fun changePrice() {
        // Writing the template string first means the bold-price request always receives tv_price1
        // holding the same starting text, whatever an earlier run left there.
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo25372_text_3_then)
        BillingSetPriceBoldRequest(
            this, findViewById<TextView>(R.id.tv_price1), BillingUIGetCurrencyCodeRequest(
                getSkuByPageType()[1]
            ).toResult(), BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()

        // The two lookup results are concatenated with nothing between them. For example, "€" and
        // "4.99" become "€4.99".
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
     * Returns true to the base class's back-press hook, with no condition.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
