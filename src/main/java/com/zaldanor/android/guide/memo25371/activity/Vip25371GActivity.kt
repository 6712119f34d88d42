/*
 * Builds a subscription paywall screen that shows three plan rows, posts purchase, restore and
 * close actions, and fills in price labels from billing lookups. Each SKU comes from one fixed
 * four-entry array, read by index: 0, 1 and 2 belong to the weekly, trial and monthly rows, and 3
 * is used only for the first price line. onCreate inflates the layout before initView and
 * changePrice, because both look views up by id. Each row tap posts its purchase request first and
 * then restyles every row to show the tapped one as chosen.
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

class Vip25371GActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_g)
        // initView runs before changePrice only by position here; neither depends on the other,
        // but both need setContentView to have run first.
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
        // Tapping the weekly row buys SKU index 0 and gives only ll_weekly the stroked selected
        // shape. The trial, offer and continue views are reset to their unchecked look with the
        // dark text colour.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // The trial row buys SKU index 1 and switches the offer banner, trial row and continue
        // label to their selected shapes with white text. Both side rows fall back to the plain
        // left shape.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)

        }
        // Mirrors the weekly handler with SKU index 2, so the stroked shape moves to ll_monthly
        // and the trial group returns to its unchecked look.
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // These two requests hand the scroll view and the data policy text view to the billing UI
        // layer; the activity itself is passed along with the policy view in the second one.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            this,
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()

    }

    /**
     * Colours only the first match of text, because indexOf is used for both ends of the span. For
     * example, with "Then $9.99/year" and "$9.99", the span covers 5 to 10. It leaves the view
     * unchanged if either string is empty or there is no match.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val textViewText = textView.text
        if (textViewText.isNotEmpty() && text.isNotEmpty() && textViewText.contains(text)) {
            val spannableString = SpannableString(textViewText)
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo25371_color_003CD7)),
                textViewText.indexOf(text),
                textViewText.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * Same matching rule as setTextColor, but it enlarges the first match to 1.23 times the
     * current size instead of recolouring it.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val textViewText = textView.text
        if (textViewText.isNotEmpty() && text.isNotEmpty() && textViewText.contains(text)) {
            val spannableString = SpannableString(textViewText)
            spannableString.setSpan(
                RelativeSizeSpan(1.23f),
                textViewText.indexOf(text),
                textViewText.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * tv_price1 first gets its template string, and then the currency and price for SKU index 3
     * are posted to be applied to that view. tv_price2 and tv_price3 receive currency and price
     * joined with no separator, for SKU indexes 0 and 2.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo25371_text_then_s_year)
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()
        findViewById<TextView>(R.id.tv_price2).text = BillingUIGetCurrencyCodeRequest(
            getSkuByPageType()[0]
        ).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text = BillingUIGetCurrencyCodeRequest(
            getSkuByPageType()[2]
        ).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    /**
     * Returns a new array on each call, and every caller reads it by hard-coded index, so
     * reordering these entries changes which plan each row buys and prices.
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
     * Answers true for every call, with no condition on state.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

}
