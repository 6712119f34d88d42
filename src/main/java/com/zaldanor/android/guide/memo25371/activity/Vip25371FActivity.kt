/*
 * A subscription paywall screen that inflates its layout, wires the plan rows and buttons, and
 * fills the price labels once on creation. Clicking a plan row posts a purchase request for a SKU
 * picked by fixed index from getSkuByPageType, then restyles all rows to mark that plan as chosen.
 * Prices come from per-SKU currency and price requests resolved with toResult. Restore, close,
 * data-policy scrolling and policy clicks are handed off as posted request objects.
 */
package com.zaldanor.android.guide.memo25371.activity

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
import com.zaldanor.android.guide.memo25371.R

class Vip25371FActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_f)
        initView()
        // Runs after setContentView because it looks up tv_price1, tv_price2 and tv_price3 in the
        // inflated layout.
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
            // Index 0 is the weekly SKU, so this row buys the weekly plan; the purchase request is
            // posted before the row styling changes.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            // The weekly and monthly handlers mirror each other: the clicked row gets the stroked
            // background, the other side row gets selected_left_a, and the trial row, offer banner
            // and continue button fall back to their unchecked shapes.
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)

            // The dark text colour is paired with the unchecked backgrounds; the trial handler
            // pairs the selected backgrounds with white text instead.
            findViewById<TextView>(R.id.tv_special_offer)
                .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue)
                .setTextColor(resources.getColor(R.color.color_252525))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 is the yearly SKU with the trial suffix, distinct from the plain yearly SKU
            // at index 3 whose price fills tv_price1.
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // Index 2 is the monthly SKU, which also supplies the price shown in tv_price3.
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer)
                .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue)
                .setTextColor(resources.getColor(R.color.color_252525))
        }

        // Both requests get the same tv_data_policy view, one paired with the sv_top scroll view
        // and one with this activity.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()
    }

    /**
     * Colours only the first occurrence of text, found with indexOf; for a label "Save 50% now"
     * and text "50%" the span covers 5 to 8. An empty label, an empty text or no match leaves the
     * view unchanged.
     */
    private fun setTextColor(tvOffer: TextView, text: String) {
        val ch = tvOffer.text
        val len: Int = ch.length
        if (len > 0) {
            if (text.isNotEmpty() && ch.contains(text)) {
                val style = SpannableString(ch)
                style.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.bui_memo25371_color_003CD7)),
                    ch.indexOf(text),
                    ch.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvOffer.text = style
            }
        }
    }

    /**
     * Same matching as setTextColor, but scales the first match to 1.23 times the view's current
     * text size.
     */
    private fun setTextSize(tvOffer: TextView, text: String) {
        val ch = tvOffer.text
        val len: Int = ch.length
        if (len > 0) {
            if (text.isNotEmpty() && ch.contains(text)) {
                val style = SpannableString(ch)
                style.setSpan(
                    RelativeSizeSpan(1.23f),
                    ch.indexOf(text),
                    ch.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvOffer.text = style
            }
        }
    }

    public override fun changePrice() {
        // The template string is set first so the bold-price request works on that text, using the
        // currency and price of the plain yearly SKU at index 3.
        this.findViewById<TextView>(R.id.tv_price1).setText(resources.getString(R.string.bui_memo25371_text_then_s_year))
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            currencyCode = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            price = BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()

        // Currency code and price are joined with no separator, so "USD" and "4.99" would show as
        // "USD4.99"; this label uses the weekly SKU at index 0.
        findViewById<TextView>(R.id.tv_price2).setText(
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        )

        findViewById<TextView>(R.id.tv_price3).setText(
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
        )
    }

    // Order: weekly, trial, monthly, yearly
    private fun getSkuByPageType(): Array<String> {
        // Callers index this array directly from 0 to 3, so reordering it changes which plan each
        // row buys and which price each label shows. A new array is built on every call.
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }

    /**
     * Returns a constant true to the base class for this screen.
     */
    override fun showBackPressedCloseRetain(): Boolean = true
}
