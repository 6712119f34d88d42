/*
 * Shows a subscription paywall with three plan tiles, a restore link, a close button and a
 * data-policy text. onCreate inflates the layout, wires the click handlers in initView, then fills
 * the price labels in changePrice. Each tile click posts a purchase request for the SKU at a fixed
 * index of skuIdByPageType and restyles every tile so the tapped one looks selected. Prices come
 * from synchronous toResult calls on billing UI requests keyed by SKU, so the labels show whatever
 * the billing layer returns at that moment.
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

class Vip25371EActivity : BasePurchaseActivity() {

    

    /**
     * The order matters: setContentView must run before initView and changePrice, because both
     * look up views by id in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_e)
        initView()


        changePrice()
    }

    /**
     * Tile-to-SKU mapping is ll_weekly to index 0, ll_trail to index 1 and ll_monthly to index 2.
     * Each handler posts the purchase first and then resets the backgrounds of all tiles, so the
     * selection look does not depend on the previous click.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            
            GuideRestoreRequest().post()
        }
        // The close is tracked before the close request is posted, so the event is recorded even
        // if closing ends the screen.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(skuIdByPageType[0]).post()
            // The weekly and monthly handlers mirror each other: the tapped tile gets the stroke
            // background, and the special-offer banner and continue button fall back to the
            // unchecked look with color_252525 text.
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>((R.id.tv_special_offer)).setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(skuIdByPageType[1]).post()
            // Only the trial tile turns the banner and continue button into the selected top and
            // bottom shapes with white text, so they read as one highlighted block.
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_bottom_a)
            findViewById<TextView>((R.id.tv_special_offer)).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(skuIdByPageType[2]).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>((R.id.tv_special_offer)).setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // Takes the scroll view and the policy text view together, presumably so the billing layer
        // can scroll the first to reveal the second.
        BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top),findViewById(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(this@Vip25371EActivity, findViewById(R.id.tv_data_policy)).post()
       
    }
    /**
     * Colors only the first match, from indexOf(text) to indexOf(text) plus its length. For
     * example, label "Save 50% now" with text "50%" colors indices 5 to 8. If either string is
     * empty or there is no match, the label is left unchanged.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val result: CharSequence = textView.text

        if (result.isNotEmpty() && text.isNotEmpty()) {
            if (result.contains(text)) {
                val spannableString = SpannableString(result)
                spannableString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.bui_memo25371_color_003CD7)),
                        result.indexOf(text),
                        result.indexOf(text) + text.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = spannableString
            }
        }
    }
    /**
     * Same first-match rule as setTextColor, but it scales the match to 1.23 times the label's
     * size. With an 18sp label, the matched part draws at about 22sp.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val result: CharSequence = textView.text

        if (result.isNotEmpty() && text.isNotEmpty()) {
            if (result.contains(text)) {
                val spannableString = SpannableString(result)
                spannableString.setSpan(
                        RelativeSizeSpan(1.23f),
                        result.indexOf(text),
                        result.indexOf(text) + text.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = spannableString
            }
        }
    }
    /**
     * tv_price1 first gets its template string and is then handed, with the currency and price of
     * index 3 (plain yearly), to the bold request. tv_price2 uses index 0 and tv_price3 uses index
     * 2. Currency code and price are joined with no separator, so "USD" and "4.99" give "USD4.99".
     * Index 1 is not shown here.
     */
    override fun changePrice() {

        findViewById<TextView>(R.id.tv_price1).text = resources.getString(R.string.bui_memo25371_text_then_s_year)
        BillingSetPriceBoldRequest(this,findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(skuIdByPageType.get(3)).toResult(),BillingUIGetPriceBySkuRequest(skuIdByPageType.get(3)).toResult()).post()
        findViewById<TextView>(R.id.tv_price2).text = BillingUIGetCurrencyCodeRequest(skuIdByPageType.get(0)).toResult() +
                BillingUIGetPriceBySkuRequest(skuIdByPageType.get(0)).toResult()
        findViewById<TextView>(R.id.tv_price3).text = BillingUIGetCurrencyCodeRequest(skuIdByPageType.get(2)).toResult() +
                BillingUIGetPriceBySkuRequest(skuIdByPageType.get(2)).toResult()


    }

    // weekly, yearly with trial, monthly, yearly
    private val skuIdByPageType: Array<String>
        get() = arrayOf("bird_sub_week","bird_premium_yearly_7dt","bird_sub_monthly","bird_premium_yearly")


    /**
     * Fixed at true for this screen; what the flag changes on back press is decided by the base
     * class.
     */
    override fun showBackPressedCloseRetain(): Boolean = true
}
