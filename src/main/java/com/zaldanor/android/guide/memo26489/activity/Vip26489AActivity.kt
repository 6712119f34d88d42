/*
 * Shows three selectable plans, posts purchase, restore and close requests, and fills the price
 * labels from billing lookups. onCreate inflates the layout before initView and changePrice,
 * because both use the synthetic view properties. Each plan tap posts a purchase for the SKU at a
 * fixed index of getSkuByPageType and then restyles the same ten view properties, so the look
 * depends only on the last tap. The two span helpers style the first match of a substring in a
 * TextView's current text.
 */
package com.zaldanor.android.guide.memo26489.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo26489.R
import kotlinx.android.synthetic.main.bui_memo26489_activity_vip_a.*

class Vip26489AActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26489_activity_vip_a)
        initView()
        changePrice()
    }

    private fun initView() {
        tv_restore.setOnClickListener { GuideRestoreRequest().post() }
        // The close is tracked before the close request is posted.
        tv_close.setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // Posts the purchase for index 0, bird_sub_week, before restyling. Marks this tile and
        // tv_300 as selected and resets the other tiles.
        ll_weekly.setOnClickListener {
            val skuId = getSkuByPageType()[0]
            GuidePurchaseRequest(
                skuId
            ).post()
            ll_weekly.setBackgroundResource(R.drawable.bui_memo26489_shape_stroke_left_selected)
            ll_trail.setBackgroundResource(R.drawable.bui_memo26489_shape_center_uncheck)
            tv_continue.setBackgroundResource(R.drawable.bui_memo26489_shape_continue_uncheck_bg)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo26489_shape_top_unchecked_bg)
            ll_monthly.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_left_a)
            tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
            tv_continue.setTextColor(resources.getColor(R.color.color_252525))
            tv_7_day_free_trial.setTextColor(resources.getColor(R.color.bui_memo26489_color_BDBDBD))
            tv_300.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_top_a)
            tv_800.setBackgroundResource(R.drawable.bui_memo26489_shape_left_unchecked_bg)
        }

        // Index 1 is bird_sub_yearly_7dt. This choice turns the special-offer and continue texts
        // white and the free-trial label color_FF5600, and unchecks both tv_300 and tv_800.
        ll_trail.setOnClickListener {
            val skuId = getSkuByPageType()[1]
            GuidePurchaseRequest(
                skuId
            ).post()
            ll_trail.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_center_a)
            tv_continue.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_bottom_a)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_top_a)
            ll_weekly.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_left_a)
            ll_monthly.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_left_a)
            tv_special_offer.setTextColor(Color.parseColor("#FFFFFF"))
            tv_continue.setTextColor(Color.parseColor("#FFFFFF"))
            tv_7_day_free_trial.setTextColor(resources.getColor(R.color.color_FF5600))
            tv_300.setBackgroundResource(R.drawable.bui_memo26489_shape_left_unchecked_bg)
            tv_800.setBackgroundResource(R.drawable.bui_memo26489_shape_left_unchecked_bg)
        }

        // Index 2 is bird_sub_monthly. Mirrors the weekly handler, except that ll_monthly and
        // tv_800 take the selected styles.
        ll_monthly.setOnClickListener {
            val skuId = getSkuByPageType()[2];
            GuidePurchaseRequest(
                skuId
            ).post()
            ll_monthly.setBackgroundResource(R.drawable.bui_memo26489_shape_stroke_left_selected)
            ll_trail.setBackgroundResource(R.drawable.bui_memo26489_shape_center_uncheck)
            tv_continue.setBackgroundResource(R.drawable.bui_memo26489_shape_continue_uncheck_bg)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo26489_shape_top_unchecked_bg)
            ll_weekly.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_left_a)
            tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
            tv_continue.setTextColor(resources.getColor(R.color.color_252525))
            tv_7_day_free_trial.setTextColor(resources.getColor(R.color.bui_memo26489_color_BDBDBD))
            tv_300.setBackgroundResource(R.drawable.bui_memo26489_shape_left_unchecked_bg)
            tv_800.setBackgroundResource(R.drawable.bui_memo26489_shape_selected_top_a)
        }

        // Both requests get tv_data_policy; the scroll request also gets the sv_top scroll view.
        BillingUIScrollToDataPolicyRequest(sv_top, tv_data_policy).post()
        BillingUISetPolicyClickRequest(this, tv_data_policy).post()
    }

    // Colours the first match of monthly with color_003CD7. Example: for the text "Then
    // $9.99/month" and monthly "$9.99", the span covers 5 to 10. Empty text, an empty monthly or
    // no match leaves the text unchanged.
    private fun setTextColor(textView: TextView, monthly: String) {
        val textContent = textView.text
        if (textContent.isNotEmpty()) {
            if (monthly.isNotEmpty() && textContent.contains(monthly)) {
                val s = SpannableString(textContent)
                // With INCLUSIVE_EXCLUSIVE, text inserted later at the span's start takes the
                // colour, but text inserted at its end does not.
                s.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.bui_memo26489_color_003CD7)),
                    textContent.indexOf(monthly),
                    textContent.indexOf(monthly) + monthly.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = s
            }
        }

    }

    // Matches the same way as setTextColor, but enlarges the first match to 1.23 times the
    // surrounding size, for example 13sp to about 16sp.
    private fun setTextSize(textView: TextView, monthly: String) {
        val textContent = textView.text
        if (textContent.isNotEmpty()) {
            if (monthly.isNotEmpty() && textContent.contains(monthly)) {
                val s = SpannableString(textContent)
                s.setSpan(
                    RelativeSizeSpan(1.23f),
                    textContent.indexOf(monthly),
                    textContent.indexOf(monthly) + monthly.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = s
            }
        }
    }
    // tv_price1 gets the string template first, then a bold-price request with the currency and
    // price of index 3, bird_sub_yearly. tv_price2 and tv_price3 show the currency and price
    // joined with no separator, for index 0 and index 2.
    override fun changePrice() {
        tv_price1.text = resources.getString(R.string.bui_memo26489_text_then_s)
        BillingSetPriceBoldRequest(
            this,
            tv_price1,
            BillingUIGetCurrencyCodeRequest(getSkuByPageType().get(3)).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType().get(3)).toResult()
        ).post()

        tv_price2.text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType().get(0)).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType().get(0)
            ).toResult()

        tv_price3.text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType().get(2)).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType().get(2)
            ).toResult()
    }

    // Always answers true to the base class.
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

    // Builds a new array on each call. Click handlers read indices 0 to 2 and changePrice reads 0,
    // 2 and 3, so reordering the entries changes what each tile buys and which price each label
    // shows.
    private fun getSkuByPageType(): Array<String> =
        arrayOf("bird_sub_week", "bird_sub_yearly_7dt", "bird_sub_monthly", "bird_sub_yearly")
}
