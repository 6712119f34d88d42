/*
 * Shows a subscription screen with three plan rows, where tapping a row posts a purchase for the
 * matching SKU and restyles all rows so the tapped one stands out. Prices are filled once, right
 * after the layout is inflated, from billing lookups keyed by the same SKU array. Restore, close,
 * data-policy scrolling and policy-link handling are all handed off as posted requests. The
 * selected plan is kept only in view backgrounds and text colors, not in any field.
 */
package com.zaldanor.android.guide.memo26533.activity

import android.graphics.Color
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
import com.zaldanor.android.guide.memo26533.R
import com.zaldanor.android.guide.memo26533.view.StrokeTextView

class Vip26533BActivity : BasePurchaseActivity() {

    /**
     * Always answers true to this base-class hook; what the answer changes is decided in
     * BasePurchaseActivity.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and changePrice, because both look up views by id
        // and call methods on the results directly.
        setContentView(R.layout.bui_memo26533_activity_vip_b)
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
            // Index 0 of the SKU array belongs to the weekly row; the purchase is posted before
            // the row is restyled, so the restyle happens whatever the purchase outcome.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26533_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26533_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26533_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo26533_shape_top_unchecked_bg)
            // The monthly row gets the drawable the other handlers give to a side row that was not
            // tapped, so only the tapped side row carries the stroke drawable.
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial)
                .setTextColor(resources.getColor(R.color.bui_memo26533_color_BDBDBD))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 belongs to the middle row; picking it moves the offer label, middle row and
            // continue label onto their selected drawables and white text, and puts both side rows
            // on their shared drawable.
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_center_a)

            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo26533_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_7_day_free_trial)
                .setTextColor(resources.getColor(R.color.color_FF5600))

        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // Index 2 belongs to the monthly row; this handler mirrors the weekly one with the two
            // side rows swapped.
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()

            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26533_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26533_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26533_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo26533_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial)
                .setTextColor(resources.getColor(R.color.bui_memo26533_color_BDBDBD))

        }
        // Both headline views get a black outline, passed as a hex color string.
        findViewById<StrokeTextView>(R.id.tv_masters).setOutLineColor("#000000")
        findViewById<StrokeTextView>(R.id.tv_white_tailed).setOutLineColor("#000000")
        // Receives the scroll view and the policy text view together so the request can scroll one
        // to the other.
        BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top), findViewById(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()
    }


    /**
     * Colors only the first match of text in the view's current text, from indexOf to indexOf plus
     * length; for content "Then $9.99" and text "$9.99" the span covers 5 to 10. It does nothing
     * if either string is empty or there is no match.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val content = textView.text
        if (content.isNotEmpty() && text.isNotEmpty() && content.contains(text)) {
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo26533_color_003CD7)),
                content.indexOf(text),
                content.indexOf(text) + text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * Same matching as setTextColor, but enlarges the first match to 1.23 times the current text
     * size instead of recoloring it.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val content = textView.text
        if (content.isNotEmpty() && text.isNotEmpty() && content.contains(text)) {
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                RelativeSizeSpan(1.23f),
                content.indexOf(text),
                content.indexOf(text) + text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    override fun changePrice() {
        // The template string is set first, so the bold-price request gets the view with its base
        // text already in place, along with the currency code and price of SKU index 3.
        findViewById<TextView>(R.id.tv_price1).text = resources.getString(R.string.bui_memo26533_text_then_s)

        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()

        // Currency code and price are joined with no separator, so the lookup results decide the
        // spacing; this row shows SKU index 0.
        findViewById<TextView>(R.id.tv_price2).text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()

        // This row shows SKU index 2, matching the monthly row's purchase index.
        findViewById<TextView>(R.id.tv_price3).text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    /**
     * Builds a new array on every call; the order is fixed, with indices 0 to 2 used by the three
     * row handlers and index 3 used only for the tv_price1 price.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("bird_sub_week", "bird_sub_yearly_7dt", "bird_sub_monthly", "bird_sub_yearly")
    }
}
