/*
 * Shows a subscription screen with three selectable plan rows, restore and close actions, and
 * prices read from the billing layer. onCreate sets the layout, wires the click handlers, then
 * fills the price labels through changePrice. Each plan row posts a GuidePurchaseRequest for its
 * SKU from getSkuByPageType, then restyles the rows and the special-offer and continue labels so
 * that the tapped row looks selected. Each price label is built from a currency code and an amount
 * fetched per SKU.
 */
package com.zaldanor.android.guide.memo27334.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo27334.R

class Vip27334AActivity : BasePurchaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and changePrice, because both look views up by
        // id.
        setContentView(R.layout.bui_memo27334_activity_vip_h)
        initView()
        changePrice()
    }
    private fun initView()
    {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            // Tracking runs before the close request is posted.
            trackClose()
            postUiCloseRequest()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // Index 0 is the weekly SKU. After posting it, the weekly row gets the stroked
            // selected background, while the trial row and the continue and special-offer labels
            // switch to unchecked backgrounds with color_252525 text.
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 is the yearly trial SKU. Selecting it gives the trial row and the continue
            // and special-offer labels their selected backgrounds with white text, and returns
            // both side rows to the plain left background.
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // Mirrors the weekly handler with index 2, swapping which side row gets the stroked
            // background.
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo27334_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // Hands the scroll view and the data-policy text to the billing UI layer, then hands the
        // same text to it with this activity for its click behaviour.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(this,findViewById(R.id.tv_data_policy)).post()
    }

    private fun setTextColor(textView: TextView, text: String)
    {
        val textStr = textView.text
        if (textStr.isNotEmpty() && text.isNotEmpty() && textStr.contains(text))
        {
            val temp = SpannableString(textStr)
            temp.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo27334_color_003CD7)),
                textStr.indexOf(text),
                textStr.indexOf(text) + text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = temp
        }
    }
    private fun setTextSize(textView: TextView, text: String)
    {
        val textStr = textView.text
        if (textStr.isNotEmpty() && text.isNotEmpty() && textStr.contains(text))
        {
            val temp = SpannableString(textStr)
            temp.setSpan(
                RelativeSizeSpan(1.23f),
                textStr.indexOf(text),
                textStr.indexOf(text) + text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = temp
        }
    }

    /**
     * Rebuilds all three price labels from the billing layer each time it runs.
     */
    override fun changePrice()
    {
        // tv_price1 is first reset to the template string, then handed to
        // BillingSetPriceBoldRequest with the currency code and price of the yearly SKU at index
        // 3.
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo27334_text_then_s_year)

        BillingSetPriceBoldRequest(this, findViewById(R.id.tv_price1), BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(), BillingUIGetPriceBySkuRequest(
            getSkuByPageType()[3]).toResult()).post()
        // Weekly price: the currency code and amount are joined with no separator, so a code "$"
        // and amount "4.99" give "$4.99".
        findViewById<TextView>(R.id.tv_price2)
            .text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()

        // Monthly price, built the same way from index 2; the trial SKU at index 1 gets no price
        // label here.
        findViewById<TextView>(R.id.tv_price3)
            .text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    /**
     * Builds a new array on every call. The click handlers and changePrice depend on each
     * position: 0 weekly, 1 yearly trial, 2 monthly, 3 yearly.
     */
    private fun getSkuByPageType(): Array<String>
    {
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }

    /**
     * Returns true unconditionally to the base class's back-press hook.
     */
    override fun showBackPressedCloseRetain(): Boolean
    {
        return true
    }
}
