/*
 * Shows a subscription screen with three selectable plan cards, restore and close actions, and
 * localized prices. onCreate inflates the layout, wires listeners, then fills the prices, and the
 * view calls depend on that order. Each card click posts a purchase for its SKU from
 * getSkuByPageType, then restyles every card so the tapped one looks selected. Billing work is
 * handed to request objects that are posted.
 */
package com.zaldanor.android.guide.memo19812.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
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
import com.zaldanor.android.guide.memo19812.R
import kotlinx.android.synthetic.main.bui_memo19812_activity_vip_a.*

class Vip19812AActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because the synthetic view properties resolve against this
        // inflated layout.
        setContentView(R.layout.bui_memo19812_activity_vip_a)
        initView()
        // Runs after the views exist, since it writes into the price text views.
        changePrice()
    }

    private fun initView() {
        tv_restore.setOnClickListener {
            GuideRestoreRequest().post()
        }
        tv_close.setOnClickListener {
            // The close is tracked before the close request is posted.
            trackClose()
            postUiCloseRequest()
        }
        ll_weekly.setOnClickListener {
            // Index 0 is the weekly SKU, and the purchase is posted before the cards are restyled.
            GuidePurchaseRequest(getSkuByPageType()[0]).post()

            // The tapped card gets the stroke drawable, the middle card and its labels revert to
            // unchecked with dark text, and the monthly card gets the plain side drawable.
            ll_weekly.setBackgroundResource(R.drawable.bui_memo19812_shape_stroke_left_selected)
            ll_trail.setBackgroundResource(R.drawable.bui_memo19812_shape_center_uncheck)
            tv_continue.setBackgroundResource(R.drawable.bui_memo19812_shape_continue_uncheck_bg)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo19812_shape_top_unchecked_bg)
            ll_monthly.setBackgroundResource(R.drawable.bui_memo19812_shape_selected_left_a)
            tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
            tv_continue.setTextColor(resources.getColor(R.color.color_252525))
        }
        ll_trail.setOnClickListener {
            // Index 1 belongs to the middle card, whose top label, body and bottom button switch
            // to selected drawables with white text, while both side cards get the plain side
            // drawable.
            GuidePurchaseRequest(getSkuByPageType()[1]).post()

            ll_trail.setBackgroundResource(R.drawable.bui_memo19812_shape_selected_center_a)
            tv_continue.setBackgroundResource(R.drawable.bui_memo19812_shape_selected_bottom_a)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo19812_shape_selected_top_a)
            ll_weekly.setBackgroundResource(R.drawable.bui_memo19812_shape_selected_left_a)
            ll_monthly.setBackgroundResource(R.drawable.bui_memo19812_shape_selected_left_a)
            tv_special_offer.setTextColor(Color.WHITE)
            tv_continue.setTextColor(Color.WHITE)
        }
        ll_monthly.setOnClickListener {
            // Mirrors the weekly handler with the two side cards' roles swapped, using the SKU at
            // index 2.
            GuidePurchaseRequest(getSkuByPageType()[2]).post()

            ll_monthly.setBackgroundResource(R.drawable.bui_memo19812_shape_stroke_left_selected)
            ll_trail.setBackgroundResource(R.drawable.bui_memo19812_shape_center_uncheck)
            tv_continue.setBackgroundResource(R.drawable.bui_memo19812_shape_continue_uncheck_bg)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo19812_shape_top_unchecked_bg)
            ll_weekly.setBackgroundResource(R.drawable.bui_memo19812_shape_selected_left_a)
            tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
            tv_continue.setTextColor(resources.getColor(R.color.color_252525))
        }
        // Posted once the listeners are wired, handing the scroll view and the data policy text to
        // the billing UI requests.
        BillingUIScrollToDataPolicyRequest(sv_top, tv_data_policy).post()
        BillingUISetPolicyClickRequest(this, tv_data_policy).post()
    }

    // Colors only the first match, and the guard keeps indexOf non-negative. For text "Save 50%"
    // and str "50%", the span covers 5 to 8, and an empty or absent str leaves the text unchanged.
    private fun setTextColor(textView: TextView, str: String) {
        val text = textView.text
        if (text.isNotEmpty() && str.isNotEmpty() && text.contains(str)) {
            //创建一个SpannableString对象
            val sp = SpannableString(text)
            sp.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo19812_color_003CD7)),
                text.indexOf(str),
                text.indexOf(str) + str.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = sp
        }
    }

    // Uses the same first-match lookup as setTextColor but scales the match 1.23 times, so 14sp
    // text there renders near 17.2sp.
    private fun setTextSize(textView: TextView, str: String) {
        val text = textView.text
        if (text.isNotEmpty() && str.isNotEmpty() && text.contains(str)) {
            //创建一个SpannableString对象
            val sp = SpannableString(text)
            sp.setSpan(
                RelativeSizeSpan(1.23f),
                text.indexOf(str),
                text.indexOf(str) + str.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = sp
        }
    }

    override fun changePrice() {
        // The template goes into tv_price1 first, so the bold request receives the view already
        // holding it, along with the index 3 SKU's currency and price.
        val description2 = resources.getString(R.string.bui_memo19812_text_then_s_year)
        tv_price1.text = description2
        BillingSetPriceBoldRequest(
            this,
            tv_price1,
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()
        // Currency code and price are joined with no separator, so code C and price P show as CP.
        tv_price2.text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        tv_price3.text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }


    // Builds a new array on each call. Callers rely on its order, and any index above 3 would
    // throw.
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }

    // Reports true to the base class for its back-press close handling.
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

}
