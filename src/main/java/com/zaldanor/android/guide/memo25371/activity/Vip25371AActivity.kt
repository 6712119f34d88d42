/*
 * Shows a subscription purchase screen with three plan rows, a restore link, a close button and a
 * data policy text. onCreate inflates the layout, wires the click handlers and then fills the
 * price labels through changePrice. Every product id comes from getSkuByPageType by a fixed index,
 * so the purchase handlers, the price labels and that array must stay in the same order. A plan
 * click first posts a GuidePurchaseRequest for its id and then restyles the rows so the tapped one
 * looks selected.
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

class Vip25371AActivity: BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_a)
        initView()
        changePrice()
    }

    /**
     * Listeners are set once per onCreate; the two policy requests at the end are posted
     * immediately with the scroll view and the data policy text view.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // The weekly and monthly rows share one look: the tapped row gets the stroked selected
        // shape, while the middle row, continue button and special offer label revert to unchecked
        // shapes with color_252525 text.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            val productId = getSkuByPageType()[0]
            GuidePurchaseRequest(productId).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // The middle row buys index 1 and switches its group (row, continue button, special offer
        // label) to the selected shapes with white text, while both side rows revert to the plain
        // left shape.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val productId = getSkuByPageType()[1]
            GuidePurchaseRequest(productId).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val productId = getSkuByPageType()[2]
            GuidePurchaseRequest(productId).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }

        BillingUIScrollToDataPolicyRequest(findViewById<ScrollView>(R.id.sv_top), findViewById<TextView>(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()
    }

    /**
     * Colors only the first occurrence of text, found with indexOf, and does nothing when either
     * string is empty or text is absent. For example, "Then $9.99/year" with "$9.99" spans indices
     * 5 to 10. INCLUSIVE_EXCLUSIVE lets characters inserted at the span start take the color, but
     * not ones inserted at its end.
     */
    private fun setTextColor(textView: TextView, text: String) {
        if (textView.text.isNotEmpty() && text.isNotEmpty() && textView.text.toString().contains(text)) {
            val spanString = SpannableString(textView.text)
            spanString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo25371_color_003CD7)),
                textView.text.toString().indexOf(text),
                textView.text.toString().indexOf(text) + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spanString
        }
    }

    /**
     * Uses the same matching rules as setTextColor, but enlarges the first occurrence to 1.23
     * times the surrounding size.
     */
    private fun setTextSize(textView: TextView, text: String) {
        if (textView.text.isNotEmpty() && text.isNotEmpty() && textView.text.toString().contains(text)) {
            val spanString = SpannableString(textView.text)
            spanString.setSpan(
                RelativeSizeSpan(1.23f),
                textView.text.toString().indexOf(text),
                textView.text.toString().indexOf(text) + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spanString
        }
    }

    /**
     * tv_price1 gets its template string first, then BillingSetPriceBoldRequest receives that view
     * with the currency code and price of index 3. tv_price2 and tv_price3 show the currency code
     * and price of indices 0 and 2, joined with no separator.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text = resources.getString(R.string.bui_memo25371_text_then_s_year)
        BillingSetPriceBoldRequest(this, findViewById<TextView>(R.id.tv_price1), BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()).post()
        findViewById<TextView>(R.id.tv_price2).text = "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult()}${BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()}"
        findViewById<TextView>(R.id.tv_price3).text = "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult()}${BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()}"
    }

    /**
     * A new array is built on each call. Index 0 serves the weekly row and tv_price2, index 1 the
     * middle row, index 2 the monthly row and tv_price3, and index 3 tv_price1.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }

    /**
     * Returns a constant true for this screen; what that changes is decided by the base class.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
