/*
 * Shows a subscription paywall with three selectable plan cards, a restore link, a close button
 * and a data-policy label. onCreate inflates the layout, wires every click handler in initView,
 * then fills the price labels in changePrice. Each card handler posts a purchase request for its
 * product, chosen by position in the array from getSkuByPageType, and then restyles all three
 * cards and the top and bottom labels so the tapped card looks selected. Prices and currency codes
 * are read synchronously through toResult on billing UI requests and written straight into the
 * labels.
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

class Vip25371HActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_h)
        initView()
        // Runs after setContentView and initView because it looks up the price labels by id, which
        // only exist once the layout is inflated.
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // The close event is tracked before the close request is posted, so tracking happens even
        // if the close request ends the screen.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // Index 0 is the weekly product; the purchase request is posted first, then the weekly
            // card gets the stroke drawable while the trial card, its top offer label and bottom
            // continue label switch to their unchecked look with dark text.
            val product = getSkuByPageType()[0]
            GuidePurchaseRequest(product).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 is the yearly product with trial; selecting it gives the centre card and
            // both of its labels the selected drawables with white text, and both side cards get
            // the same selected_left_a drawable.
            val product = getSkuByPageType()[1]
            GuidePurchaseRequest(product).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // Index 2 is the monthly product; this mirrors the weekly handler with the two side
            // cards swapped, so the tapped side card is the one with the stroke drawable.
            val product = getSkuByPageType()[2]
            GuidePurchaseRequest(product).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // Both policy requests are posted once during setup, with the scroll container and the
        // data-policy label passed in as views.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()

    }

    /**
     * Colours only the first match of text inside the label's current text and leaves the label
     * untouched when either string is empty or no match exists; for a label reading "Save 50% now"
     * and text "50%", indexOf gives 5, so the span covers characters 5 to 8.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val string = textView.text
        val length = string.length
        if (length > 0) {
            if (text.isNotEmpty() && string.contains(text)) {
                val sp = SpannableString(string)
                val color1 = ForegroundColorSpan(resources.getColor(R.color.bui_memo25371_color_003CD7))
                sp.setSpan(
                    color1,
                    string.indexOf(text),
                    string.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.setText(sp)
            }
        }
    }

    /**
     * Works like setTextColor but enlarges the first match by a factor of 1.23, so a match in a
     * 20sp label renders at about 24.6sp.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val string = textView.text
        val length = string.length
        if (length > 0) {
            if (text.isNotEmpty() && string.contains(text)) {
                val sp = SpannableString(string)
                val size1 = RelativeSizeSpan(1.23f)
                sp.setSpan(
                    size1,
                    string.indexOf(text),
                    string.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.setText(sp)
            }
        }
    }

    /**
     * The template string is assigned before the bold-price request is posted, so the request gets
     * the label already holding it, along with the currency code and price of index 3, the plain
     * yearly product.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo25371_text_then_s_year)
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult(),
        ).post()
        // The weekly price is the currency code joined to the price with no separator, for example
        // "USD" and "4.99" give "USD4.99".
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult()
            .plus(
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
            )
        // The monthly label is built the same way from index 2; no label here shows the price of
        // index 1.
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult()
            .plus(
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
            )
    }

    // Weekly, yearly with trial, monthly, yearly
    private fun getSkuByPageType(): Array<String> {
        // Handlers and changePrice depend on this order by index, so reordering entries changes
        // which product each card buys and which price each label shows.
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly",
        )
    }

    /**
     * Returns true to the base class's back-press retain check; what that flag triggers is decided
     * there.
     */
    override fun showBackPressedCloseRetain() = true
}
