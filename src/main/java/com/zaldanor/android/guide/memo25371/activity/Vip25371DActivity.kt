/*
 * A subscription purchase screen that inflates its layout, wires the restore, close and plan tiles
 * to billing requests, and fills price labels from a fixed list of SKUs. onCreate sets the content
 * view first, then initView attaches the click handlers, then changePrice writes the prices. Both
 * initView and changePrice look views up by id, so they depend on that order. Every plan tile and
 * price label picks its SKU by position in getSkuByPageType. Each plan click posts a purchase for
 * its SKU and then restyles all the tiles so only the clicked plan looks selected.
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

class Vip25371DActivity : BasePurchaseActivity() {
    /**
     * setContentView has to run before initView and changePrice, because their non-null
     * findViewById calls would otherwise find no views and fail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_d)
        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // The close is tracked before the close request is posted, so it is recorded even if
        // closing ends the screen.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // The weekly tile buys SKU index 0. It then gives itself the stroked selected background
        // and resets the trial tile, its top and bottom banners, and the monthly tile to their
        // unchecked look and dark text.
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
        // The trial tile buys SKU index 1. Its selected look also covers the special-offer banner
        // above it and the continue label below it, which turn white. Weekly and monthly both drop
        // back to the plain left background.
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
        // This handler mirrors the weekly one for the monthly tile, SKU index 2, with the roles of
        // the weekly and monthly backgrounds swapped.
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

        // Inside run, this is the policy TextView. this@Vip25371DActivity is needed to pass the
        // activity itself to the click request.
        findViewById<TextView>(R.id.tv_data_policy).run {
            BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top), this).post()
            BillingUISetPolicyClickRequest(this@Vip25371DActivity, this).post()
        }
    }

    /**
     * Colors only the first occurrence of txt in the view's current text. It does nothing when
     * either string is empty or txt is absent. For example, with text "Save 50% now" and txt
     * "50%", indexOf gives 5, so the span covers [5, 8).
     */
    private fun setTextColor(tv: TextView, txt: String) {
        val txtStr = tv.text
        if (txtStr.isNotEmpty() && txt.isNotEmpty() && txtStr.contains(txt)) {
            val builder = SpannableString(txtStr)
            builder.setSpan(
                ForegroundColorSpan(
                    resources.getColor(
                        R.color.bui_memo25371_color_003CD7
                    )
                ), txtStr.indexOf(txt), txtStr.indexOf(txt) + txt.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv.text = builder
        }
    }

    /**
     * Works the same way as setTextColor, but enlarges the first match of txt to 1.23 times the
     * text size.
     */
    private fun setTextSize(tv: TextView, txt: String) {
        val txtStr = tv.text
        if (txtStr.isNotEmpty() && txt.isNotEmpty() && txtStr.contains(txt)) {
            val builder = SpannableString(txtStr)
            builder.setSpan(
                RelativeSizeSpan(1.23f), txtStr.indexOf(txt), txtStr.indexOf(txt) + txt.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv.text = builder
        }
    }

    /**
     * The yearly SKU, index 3, goes through BillingSetPriceBoldRequest together with the template
     * text that was just set. Weekly (0) and monthly (2) get the currency result joined directly
     * before the price result, with no separator. The trial SKU (1) gets no price label here.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text = getString(R.string.bui_memo25371_text_then_s_year)
        BillingSetPriceBoldRequest(
            this@Vip25371DActivity, findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    /**
     * A new array is built on every call. Positions matter: 0 is week, 1 is trial, 2 is month and
     * 3 is year. Reordering the entries changes which SKU each tile buys and each label prices.
     */
    private fun getSkuByPageType() = arrayOf(
        "bird_sub_week",           // Week
        "bird_premium_yearly_7dt", // Trail
        "bird_sub_monthly",        // Month
        "bird_premium_yearly"      // Year
    )

    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
