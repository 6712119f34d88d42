/*
 * Runs the same purchase screen flow as the B variant, but with its own layout and intro string.
 * Its close handler calls close(). Its product list swaps the entries at index 1 and 3, so the
 * trail row buys and prices a different id. onCreate sets the layout before initView and
 * changePrice look up views by id.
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

class Vip19812CActivity : BasePurchaseActivity() {

    /**
     * Returns false, which is the opposite of the B variant's setting.
     */
    override fun showBackPressedCloseRetain() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo19812_activity_vip_c)

        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // Tracks the close and then calls close() directly, rather than posting a UI close
        // request.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            close()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
        }
        // The trail row reads index 1, which here is the plain yearly id. Weekly uses 0 and
        // monthly uses 2.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
        }
        // These requests need the policy label and the scroll view from the layout inflated in
        // onCreate.
        BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top), findViewById(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()
    }

    /**
     * Finds value with indexOf and colours that first match only. In "Just 2.99 2.99", only the
     * characters from 5 to 9 change. With empty input or no match, the text stays as it was.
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
     * Uses the same first-match search, but scales the matched characters by 1.23.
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

    /**
     * tv_price1 is first set to the intro string, then handed to the bold-price request with the
     * index 1 currency and price. The other two labels take indexes 0 and 2.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo19812_text_just)
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        // The label text is the currency result directly followed by the price result, for example
        // "X" and "1.99" giving "X1.99".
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
     * The entries at index 1 and 3 are in the opposite order from the B variant's list, and all
     * index lookups in this class depend on that order.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week", "bird_premium_yearly", "bird_sub_monthly",
            "bird_premium_yearly_7dt"
        )
    }
}
