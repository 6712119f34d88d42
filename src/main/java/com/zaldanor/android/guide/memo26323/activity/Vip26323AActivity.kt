/*
 * Shows a subscription screen with three selectable plans, restore and close actions, and price
 * labels filled from billing requests. onCreate sets the layout, wires the click handlers in
 * initView, then fills the prices in changePrice. A tap on any plan posts its purchase request at
 * once and then restyles the plan views. Each plan handler sets the same five backgrounds and
 * three text colours, so the look depends only on the last tap. SKUs come from one fixed
 * four-entry list, read by position.
 */
package com.zaldanor.android.guide.memo26323.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo26323.R

class Vip26323AActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26323_activity_vip_a)
        // Both calls look views up in the layout set just above, so setContentView must run first.
        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore)
                .setOnClickListener { GuideRestoreRequest().post() }
        findViewById<ImageView>(R.id.tv_close)
                .setOnClickListener {
                    trackClose()
                    postUiCloseRequest()
                }
        // Weekly, SKU index 0: the stroked background goes to its box and the trial block
        // (ll_trail, tv_continue, tv_special_offer) gets its unchecked look with color_252525
        // text. The monthly box gets selected_left_a.
        findViewById<View>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
            findViewById<View>(R.id.ll_weekly)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_stroke_left_selected)
            findViewById<View>(R.id.ll_trail)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_center_uncheck)
            findViewById<View>(R.id.tv_continue)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_continue_uncheck_bg)
            findViewById<View>(R.id.tv_special_offer)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_top_unchecked_bg)
            findViewById<View>(R.id.ll_monthly)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer)
                    .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue)
                    .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial)
                    .setTextColor(resources.getColor(R.color.bui_memo26323_color_BDBDBD))
        }
        // Trial, SKU index 1: the trial block gets its selected backgrounds and white text, and
        // tv_7_day_free_trial turns color_FF5600. Both side boxes share selected_left_a, so
        // neither shows the stroke.
        findViewById<View>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
            findViewById<View>(R.id.ll_trail)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_selected_center_a)
            findViewById<View>(R.id.tv_continue)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_selected_bottom_a)
            findViewById<View>(R.id.tv_special_offer)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_selected_top_a)
            findViewById<View>(R.id.ll_weekly)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_selected_left_a)
            findViewById<View>(R.id.ll_monthly)
                    .setBackgroundResource(R.drawable.bui_memo26323_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer)
                    .setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue)
                    .setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_7_day_free_trial)
                    .setTextColor(resources.getColor(R.color.color_FF5600))
        }
        // Monthly, SKU index 2: the weekly handler with the two side boxes swapped. Change a style
        // in all three handlers together.
        findViewById<View>(R.id.ll_monthly)
                .setOnClickListener {
                    GuidePurchaseRequest(getSkuByPageType()[2]).post()
                    findViewById<View>(R.id.ll_monthly)
                            .setBackgroundResource(R.drawable.bui_memo26323_shape_stroke_left_selected)
                    findViewById<View>(R.id.ll_trail)
                            .setBackgroundResource(R.drawable.bui_memo26323_shape_center_uncheck)
                    findViewById<View>(R.id.tv_continue)
                            .setBackgroundResource(R.drawable.bui_memo26323_shape_continue_uncheck_bg)
                    findViewById<View>(R.id.tv_special_offer)
                            .setBackgroundResource(R.drawable.bui_memo26323_shape_top_unchecked_bg)
                    findViewById<View>(R.id.ll_weekly)
                            .setBackgroundResource(R.drawable.bui_memo26323_shape_selected_left_a)
                    findViewById<TextView>(R.id.tv_special_offer)
                            .setTextColor(resources.getColor(R.color.color_252525))
                    findViewById<TextView>(R.id.tv_continue)
                            .setTextColor(resources.getColor(R.color.color_252525))
                    findViewById<TextView>(R.id.tv_7_day_free_trial)
                            .setTextColor(resources.getColor(R.color.bui_memo26323_color_BDBDBD))
                }
        // Both policy requests get the tv_data_policy view; the first also gets the sv_top scroll
        // view.
        BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top),
                findViewById(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(this,
                findViewById(R.id.tv_data_policy)).post()
    }

    /**
     * Colours only the first occurrence of text with color_003CD7, and does nothing when either
     * string is empty or the text is absent. For "Try 7 days" and "7 days" the span covers indices
     * 4 to 10. SpannableString copies spans already on a Spanned text, so this stacks with
     * setTextSize.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val view_text: CharSequence = textView.text
        if (view_text.isNotEmpty() && text.isNotEmpty() && view_text.contains(text)) {
            val stringBuilder: SpannableString = SpannableString(view_text)
            val colorSpan: ForegroundColorSpan = ForegroundColorSpan(
                    resources.getColor(R.color.bui_memo26323_color_003CD7))
            stringBuilder.setSpan(colorSpan,
                    view_text.indexOf(text),
                    view_text.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = stringBuilder
        }
    }

    /**
     * Same matching as setTextColor, but scales the first occurrence to 1.23 times the surrounding
     * size, e.g. 16sp becomes about 19.7sp.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val view_text: CharSequence = textView.text
        if (view_text.isNotEmpty() && text.isNotEmpty() && view_text.contains(text)) {
            val stringBuilder: SpannableString = SpannableString(view_text)
            val sizeSpan: RelativeSizeSpan = RelativeSizeSpan(1.23f)
            stringBuilder.setSpan(sizeSpan,
                    view_text.indexOf(text),
                    view_text.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = stringBuilder
        }
    }

    /**
     * tv_price1 gets the string resource before its view is handed, with index 3's currency code
     * and price, to the bold-price request. tv_price2 and tv_price3 show currency code directly
     * followed by price for indices 0 and 2, with no separator.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1)
                .text = resources.getString(R.string.bui_memo26323_text_then_s)
        BillingSetPriceBoldRequest(this,
                findViewById(R.id.tv_price1),
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()).post()
        findViewById<TextView>(R.id.tv_price2).text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                        BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                        BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    /**
     * Returns a fresh array on each call whose order the handlers rely on: 0 weekly, 1 trial, 2
     * monthly, 3 only for tv_price1. Reordering changes which SKU each tap requests.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("bird_sub_week", "bird_sub_yearly_7dt", "bird_sub_monthly", "bird_sub_yearly")
    }

    /**
     * Answers true unconditionally for this screen.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
