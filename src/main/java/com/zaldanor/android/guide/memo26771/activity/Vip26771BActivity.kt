/*
 * Subscription paywall screen that shows plan prices and starts a purchase when a plan row is
 * tapped. onCreate inflates the layout, then initView wires the restore, close, plan and
 * data-policy views, and changePrice fills the price labels. Each plan row and each price label
 * picks its SKU by index from getSkuByPageType, so indices 0 to 3 in the click handlers and in
 * changePrice must stay in step with that array's order. Every selection handler restyles all the
 * shared plan views itself, and no selection state is stored between taps.
 */
package com.zaldanor.android.guide.memo26771.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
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
import com.zaldanor.android.guide.memo26771b.R

class Vip26771BActivity : BasePurchaseActivity() {


    /**
     * setContentView must run before initView and changePrice, because both look up views with
     * findViewById, which finds nothing until the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26771b_activity_vip_a)
        initView()
        changePrice()
    }

    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

    /**
     * Wires every interactive view once. Later taps only restyle and post requests; they do not
     * re-run this setup.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // Weekly row, SKU index 0. The purchase request is posted before the restyle, so the row
        // looks selected whatever the purchase outcome. It takes the stroked shape, the monthly
        // row gets the plain left shape, and the trial block (trail row, continue button, offer
        // banner) is dimmed with 252525 and BDBDBD colours.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            val pageType = getSkuByPageType()[0]
            GuidePurchaseRequest(pageType).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26771b_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26771b_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26771b_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26771b_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26771b_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26771b_color_BDBDBD))
        }
        // Trial row, SKU index 1 (yearly with trial). It highlights the trail row, continue button
        // and offer banner together as one block, with white text and an FF5600 trial label, and
        // resets both side rows to the plain left shape.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val pageType = getSkuByPageType()[1]
            GuidePurchaseRequest(pageType).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26771b_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26771b_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26771b_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26771b_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26771b_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26771b_color_FF5600))
        }
        // Monthly row, SKU index 2, mirrors the weekly handler with the two side rows swapped.
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val pageType = getSkuByPageType()[2]
            GuidePurchaseRequest(pageType).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26771b_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26771b_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26771b_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26771b_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26771b_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26771b_color_BDBDBD))
        }
        // Both policy requests take the same data-policy TextView, one paired with the top
        // ScrollView and one with this activity.
        BillingUIScrollToDataPolicyRequest(findViewById<ScrollView>(R.id.sv_top), findViewById<TextView>(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()

    }

    /**
     * Colours only the first match, found by indexOf. For "Then 9.99" and "9.99" the span covers 5
     * to 9. An empty view text, an empty search text or no match leaves the view unchanged. The
     * text is rebuilt from the current CharSequence, so spans that are already there are carried
     * over.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val spannedText = textView.text
        if (spannedText.isNotEmpty() && text.isNotEmpty() && spannedText.contains(text)) {
            val str = SpannableString(spannedText).apply {
                setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.bui_memo26771b_color_003CD7)),
                    spannedText.indexOf(text), spannedText.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = str
        }
    }


    /**
     * Same matching rules as setTextColor, but it enlarges the first match to 1.23 times the
     * surrounding size.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val spannedText = textView.text
        if (spannedText.isNotEmpty() && text.isNotEmpty() && spannedText.contains(text)) {
            val str = SpannableString(spannedText).apply {
                setSpan(
                    RelativeSizeSpan(1.23f), spannedText.indexOf(text),
                    spannedText.indexOf(text) + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = str
        }
    }


    /**
     * tv_price1 is first reset to its template string and then handed to the bold-price request
     * with the plain yearly SKU, index 3. The trial SKU at index 1 gets no price label here.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo26771b_text_then_s)
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()

        // Weekly price, index 0: the currency-code result and the price result are joined with no
        // separator between them.
        findViewById<TextView>(R.id.tv_price2).text = StringBuffer().apply {
            append(BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult())
            append(BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult())
        }.toString()
        // Monthly price, index 2, built the same way as the weekly label.
        findViewById<TextView>(R.id.tv_price3).text = StringBuffer().apply {
            append(BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult())
            append(BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult())
        }.toString()
    }

    // Order: weekly, yearly with trial, monthly, yearly
    private fun getSkuByPageType(): Array<String> {
        // A new array is built on each call. Reordering it changes which plan every row buys and
        // which price every label shows.
        return arrayOf("bird_sub_week", "bird_sub_yearly_7dt", "bird_sub_monthly", "bird_sub_yearly")
    }

}
