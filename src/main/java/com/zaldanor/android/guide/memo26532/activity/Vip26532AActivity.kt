/*
 * Shows a subscription screen whose rows start purchases and whose labels show product prices.
 * onCreate inflates the layout, initView attaches click handlers that post purchase, restore and
 * policy requests, then changePrice fills the price labels. Buttons and labels pick product ids by
 * index from the same array, so its order ties each row to its product.
 */
package com.zaldanor.android.guide.memo26532.activity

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
import com.zaldanor.android.guide.memo26532.R

class Vip26532AActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26532_activity_vip_a)
        initView()
        changePrice()
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose();
            close()
        }
        //周订阅
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
        }
        //月订阅
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
        }
        //尝试
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // The trial row buys index 1, the yearly id, not the id ending in _7dt at index 3.
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
        }
        //scroll PP
        BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top), findViewById(R.id.tv_data_policy)).post()
        //PP
        BillingUISetPolicyClickRequest(
            this,
            findViewById(R.id.tv_data_policy)
        ).post()

    }

    /**
     * Colours only the first occurrence of text; nothing changes when either string is empty or
     * text is absent. Example: in "Just $9.99" with "$9.99" the span covers 5 to 10.
     * INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take the colour, but not text
     * appended at its end.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val originStr = textView.text
        if (originStr.isNotEmpty() && text.isNotEmpty() && originStr.contains(text)) {
            val str = SpannableString(originStr)
            str.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo26325_color_003CD7)),
                originStr.indexOf(text),
                originStr.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = str
        }
    }

    /**
     * Same matching as setTextColor, enlarging the match to 1.23 times the surrounding size.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val originStr = textView.text
        if (originStr.isNotEmpty() && text.isNotEmpty() && originStr.contains(text)) {
            val str = SpannableString(originStr)
            str.setSpan(
                RelativeSizeSpan(1.23f),
                originStr.indexOf(text),
                originStr.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = str
        }
    }


    /**
     * Runs after initView. tv_price1 gets a fixed string and is then passed, with index 1's
     * currency and price, to a bold-price request; tv_price2 (index 0) and tv_price3 (index 2)
     * show currency and price joined with no separator.
     */
    override fun changePrice() {
        //先处理 trail
        findViewById<TextView>(R.id.tv_price1).text = resources.getString(R.string.bui_memo26532_text_just)
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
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
     * Returns a new array on each call with fixed positions: 0 weekly, 1 yearly, 2 monthly, 3 the
     * _7dt id; reordering it changes what every button buys and every label shows.
     */
    private fun getSkuByPageType(): Array<String> {
        // weekly yearly monthly yearly_trial
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly",
            "bird_sub_monthly",
            "bird_sub_yearly_7dt"
        )
    }

    /**
     * Answers the base class's back-press hook with false for this screen.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return false
    }

}
