/*
 * Shows an offer screen with weekly, monthly and trial plans and wires its buttons to restore,
 * close and purchase requests. It also fills in each plan's price. onCreate sets the layout,
 * initView attaches the listeners and data-policy handling, then changePrice writes the prices.
 * Every purchase and price lookup picks its product identifier by index from getSkuByPageType, so
 * a plan's button and its price text must use the same index.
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

class Vip25372AActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25372_activity_vip_a)
        // The layout must be set first, because initView and changePrice both look up views in it.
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
        //周
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // Index 0 is bought here and shown in tv_price2.
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
        }
        //月
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // Index 2 is bought here and shown in tv_price3.
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
        }
        //trail
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 is bought here and shown in tv_price1.
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
        }

        BillingUIScrollToDataPolicyRequest(
            findViewById(R.id.sv_top),
            findViewById(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()
    }


    /**
     * Colours only the first occurrence of text within the view's current text. If either string
     * is empty or text is absent, the view is unchanged. Example: in "Only $9.99/week", "$9.99"
     * covers indices 5 to 10.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val spanString = textView.text
        val spannableStringBuilder: SpannableString
        if (spanString.isNotEmpty() && text.isNotEmpty() && spanString.contains(text)) {
            spannableStringBuilder = SpannableString(spanString)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo25372_color_003CD7)),
                spanString.indexOf(text),
                spanString.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableStringBuilder
        }
    }

    /**
     * Enlarges the first occurrence of text to 1.23 times its size, under the same conditions as
     * setTextColor.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val spanString = textView.text
        val spannableStringBuilder: SpannableString
        if (spanString.isNotEmpty() && text.isNotEmpty() && spanString.contains(text)) {
            spannableStringBuilder = SpannableString(spanString)
            spannableStringBuilder.setSpan(
                RelativeSizeSpan(1.23f),
                spanString.indexOf(text),
                spanString.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableStringBuilder
        }
    }

    override fun changePrice() {
        //先设置默认文本再去拿价格
        findViewById<TextView>(R.id.tv_price1).text =resources.getString(R.string.bui_memo25372_text_3_then)
        // Unlike the other two plans, the index-1 price passes its currency code and price
        // separately to the bold-price request instead of joining them here.
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        // The currency code and price are joined directly, with no separator.
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()

    }

    /**
     * A new array is built on every call, and the order of its entries fixes what each index above
     * refers to.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly",
        )
    }

    /**
     * Always answers true to the base activity's hook.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
