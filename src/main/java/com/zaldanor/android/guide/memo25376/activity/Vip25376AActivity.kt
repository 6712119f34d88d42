/*
 * Shows layout variant A of a subscription screen, where tapping the weekly, trial or monthly row
 * posts a GuidePurchaseRequest and then repaints the rows so the tapped one looks selected.
 * onCreate inflates the layout, initView wires listeners and the styled headline, and changePrice
 * fills the price labels from the currency-code and price requests. Every SKU is picked by
 * position from getSkuByPageType: index 0 for weekly, 1 for trial, 2 for monthly and 3 for the
 * first price label.
 */
package com.zaldanor.android.guide.memo25376.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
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

class Vip25376AActivity : BasePurchaseActivity() {
    /**
     * setContentView must run first, because initView and changePrice find every view by id in
     * this layout and findViewById returns null before it is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25376_activity_vip_a)
        initView()
        changePrice()
    }

    /**
     * Does not call super, so the default back handling is skipped and postUiCloseRequest from the
     * base class decides what happens; the close icon calls this too, so both paths share it.
     */
    override fun onBackPressed() {
        postUiCloseRequest()
    }

    private fun initView() {
        // Both highlight strings must occur inside the full sentence string, since setTextFont
        // places its spans by searching for them.
        findViewById<TextView>(R.id.tv_label).text = setTextFont(
            getString(R.string.bui_memo25376_text_free_consults_with_experts_now),
            getString(R.string.bui_memo25376_text_free_consults),
            getString(R.string.bui_memo25376_text_experts)
        )

        findViewById<TextView>(R.id.tv_restore).setOnClickListener { GuideRestoreRequest().post() }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener { onBackPressed() }
        // The weekly row (index 0) posts its purchase, then takes the stroked selected drawable.
        // Trial, continue and special-offer go back to their unchecked looks with color_252525
        // text, and monthly gets selected_left_a.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(
                R.drawable.bui_memo25376_shape_stroke_left_selected
            )
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(
                R.drawable.bui_memo25376_shape_center_uncheck
            )
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(
                R.drawable.bui_memo25376_shape_continue_uncheck_bg
            )
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(
                R.drawable.bui_memo25376_shape_top_unchecked_bg
            )
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(
                R.drawable.bui_memo25376_shape_selected_left_a
            )
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // The trial option is drawn across three views, which all switch to the selected_*_a
        // drawables with white text: the row, the continue text and the special-offer banner. Both
        // side rows get selected_left_a.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(
                R.drawable.bui_memo25376_shape_selected_center_a
            )
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(
                R.drawable.bui_memo25376_shape_selected_bottom_a
            )
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(
                R.drawable.bui_memo25376_shape_selected_top_a
            )
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(
                R.drawable.bui_memo25376_shape_selected_left_a
            )
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(
                R.drawable.bui_memo25376_shape_selected_left_a
            )
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        // The monthly row mirrors the weekly listener with the two side rows swapped, so keep both
        // listeners in step when changing drawables or colors.
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(
                R.drawable.bui_memo25376_shape_stroke_left_selected
            )
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(
                R.drawable.bui_memo25376_shape_center_uncheck
            )
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(
                R.drawable.bui_memo25376_shape_continue_uncheck_bg
            )
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(
                R.drawable.bui_memo25376_shape_top_unchecked_bg
            )
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(
                R.drawable.bui_memo25376_shape_selected_left_a
            )
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }

        // The cast throws ClassCastException if sv_top is not a ScrollView in this layout.
        BillingUIScrollToDataPolicyRequest(
            findViewById<View>(R.id.sv_top) as ScrollView,
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()

    }

    /**
     * tv_price1 gets the template string before the bold-price request receives the view with the
     * currency and price of index 3, which no row here purchases.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo25376_text_then_s_year)
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()
        // Code and price are joined with no separator, so "USD" and "4.99" would show as
        // "USD4.99".
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()

    }


    /**
     * A new array is built on each call, and its order is the contract because every caller
     * selects by position.
     */
    private fun getSkuByPageType(): Array<String> = arrayOf(
        "bird_sub_week",
        "bird_premium_yearly_7dt",
        "bird_sub_monthly",
        "bird_premium_yearly",
    )

    /**
     * Returns labelText with only the first match of symbolText set bold, in sans-serif, at the
     * x34 pixel size, and only the first match of priceText set in sans-serif-black. Empty
     * highlight strings are skipped.
     */
    private fun setTextFont(
        labelText: String,
        symbolText: String,
        priceText: String
    ): SpannableString {
        val ssbLabel = SpannableString(labelText)

        if (!TextUtils.isEmpty(symbolText)) {
            ssbLabel.run {
                // For label "abcdef" and symbol "bc", start is 1 and end is 3. Exclusive-exclusive
                // flags keep the span from growing when text is inserted at either edge.
                // symbolText must occur in labelText, because a -1 from indexOf is not a valid
                // span start.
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
                // The search runs on the plain labelText, which holds the same characters as the
                // spanned copy, so the indices line up.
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
