/*
 * Shows layout variant B of the same subscription screen, where the weekly, trial and monthly rows
 * only post a GuidePurchaseRequest for SKU index 0, 1 and 2 and leave every background as the
 * layout sets it. onCreate inflates the layout, initView wires restore, close, the rows and
 * data-policy handling and styles the headline through setTextFont, and changePrice then fills the
 * price labels. Unlike variant A, tv_price1 here reads index 1, the same SKU the trial row buys.
 */
package com.zaldanor.android.guide.memo25376.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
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
import com.zaldanor.android.guide.memo25376.R

class Vip25376BActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and changePrice, which look up their views by id
        // in it.
        setContentView(R.layout.bui_memo25376_activity_vip_b)
        initView()
        changePrice()
    }

    /**
     * Skips super, so closing is left to postUiCloseRequest, and the close icon reuses this
     * method.
     */
    override fun onBackPressed() {
        postUiCloseRequest()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_label).text = setTextFont(
            getString(R.string.bui_memo25376_text_free_consults_with_experts_now),
            getString(R.string.bui_memo25376_text_free_consults),
            getString(R.string.bui_memo25376_text_experts)
        )

        findViewById<TextView>(R.id.tv_restore).setOnClickListener { GuideRestoreRequest().post() }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener { onBackPressed() }
        // Each row posts its purchase and nothing else, so the index used must match the row's
        // position in getSkuByPageType.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
        }

        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
        }

        // Both requests take this screen's own views, and the cast assumes sv_top is a ScrollView.
        BillingUIScrollToDataPolicyRequest(
            findViewById<View>(R.id.sv_top) as ScrollView,
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()

    }

    /**
     * Copies the view's current text into a SpannableString, colors the first occurrence of
     * colorText with color_003CD7 and puts the copy back. It does nothing when the text is empty
     * or colorText is empty or absent, so indexOf never returns -1 past the guard.
     */
    private fun setTextColor(textView: TextView, colorText: String) {
        val text = textView.text
        val length = text.length
        if (length > 0 && colorText.isNotEmpty() && text.contains(colorText)) {
            val result: Spannable = SpannableString(text)
            // Inclusive-exclusive means text inserted at the start of the range takes the color
            // and text at the end does not. For text "abcde" and "cd", the span covers indices 2
            // to 4.
            result.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_003CD7)), text.indexOf(
                    colorText
                ), text.indexOf(colorText) + colorText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = result
        }
    }

    /**
     * Uses the same guard and first-occurrence rule as setTextColor but scales the match to 1.23
     * times the view's text size. SpannableString copies the spans of the text it wraps, so
     * calling this after setTextColor keeps the color.
     */
    private fun setTextSize(textView: TextView, colorText: String) {
        val text = textView.text
        val length = text.length
        if (length > 0 && colorText.isNotEmpty() && text.contains(colorText)) {
            val result: Spannable = SpannableString(text)
            result.setSpan(
                RelativeSizeSpan(1.23f), text.indexOf(
                    colorText
                ), text.indexOf(colorText) + colorText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = result
        }
    }

    /**
     * tv_price1 is set to the template before the bold-price request receives it with the currency
     * and price of index 1. tv_price2 and tv_price3 join code and price with no separator for
     * indices 0 and 2.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text = resources.getString(R.string.bui_memo25376_text_3_then)
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()

    }


    /**
     * Callers select by position, so reordering this array changes which SKU each row buys and
     * prices. Index 3 is not read in this variant.
     */
    private fun getSkuByPageType(): Array<String> = arrayOf(
        "bird_sub_week",
        "bird_premium_yearly_7dt",
        "bird_sub_monthly",
        "bird_premium_yearly",
    )

    /**
     * Builds the headline span by span. symbolText and priceText must each occur in labelText,
     * since a -1 from indexOf is not a valid span start.
     */
    private fun setTextFont(
        labelText: String,
        symbolText: String,
        priceText: String
    ): SpannableString {
        val ssbLabel = SpannableString(labelText)

        if (!TextUtils.isEmpty(symbolText)) {
            ssbLabel.run {
                // Only the first match is styled. For label "abcdef" and symbol "bc", the bold,
                // sans-serif and x34-size spans cover indices 1 to 3.
                val firstPriceStartIndex = labelText.indexOf(symbolText)
                val firstPriceEndIndex = firstPriceStartIndex + symbolText.length
                setSpan(
                    TypefaceSpan("sans-serif"),
                    firstPriceStartIndex,
                    firstPriceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    firstPriceStartIndex,
                    firstPriceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.x34)),
                    firstPriceStartIndex,
                    firstPriceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        if (!TextUtils.isEmpty(priceText)) {
            ssbLabel.run {
                // The sans-serif-black span is added to the same SpannableString, so it can
                // overlap the earlier spans if the two highlight strings overlap in the label.
                val firstPriceStartIndex = labelText.indexOf(priceText,)
                val firstPriceEndIndex = firstPriceStartIndex + priceText.length
                setSpan(
                    TypefaceSpan("sans-serif-black"),
                    firstPriceStartIndex,
                    firstPriceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return ssbLabel
    }
}
