/*
 * Builds a subscription screen with three tappable plan tiles: weekly, yearly with trial, and
 * monthly. onCreate sets the layout, wires the click handlers in initView and then fills in prices
 * through changePrice. Each tile's handler posts a purchase request for its SKU and then restyles
 * all the tiles and labels, so the visual selection follows the last tap. Prices and currency
 * codes are read synchronously with toResult from billing requests keyed by the SKU array, and
 * each handler and price field depends on that array's fixed positions.
 */
package com.zaldanor.android.guide.memo25371.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo25371.R

class Vip25371CActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_c)
        // Handlers are wired before prices are filled, so the tiles respond even if a price lookup
        // returns an empty value.
        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener{
            trackClose()
            postUiCloseRequest()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // Index 0 is the weekly SKU; the purchase is posted before the restyle, so the styling
            // changes whatever the purchase outcome.
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
            // The tapped tile gets the stroked style while the trial block and its top and bottom
            // labels switch to their unchecked shapes and dark text; the monthly tile is reset to
            // the plain left style.
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 is the yearly trial SKU. This handler is the only one that sets the trial
            // block's top, centre and bottom pieces to their selected shapes with white text, and
            // it sets both side tiles to the plain left style.
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // Index 2 is the monthly SKU; this handler mirrors the weekly one with the two side
            // tiles swapped.
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
            findViewById<LinearLayout>(R.id.ll_monthly) .setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // Gives the scroll view and the policy text to one request, so the scrolling is handled
        // outside this class.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        // The cast passes this activity as a FragmentActivity for the policy click request.
        BillingUISetPolicyClickRequest(
            this as FragmentActivity,
            findViewById<TextView>(R.id.tv_data_policy),
        ).post()
    }

    /**
     * Colours only the first match of str, because indexOf returns the first index. For example,
     * with text "Save 50% today" and str "50%", the span covers 5 until 8. Empty text, an empty
     * str, or no match leaves the text unchanged.
     */
    private fun setTextColor(tv: TextView, str: String) {
        val message = tv.text
        if (message.isNotEmpty() && str.isNotEmpty() && message.contains(str)) {
            val sp = SpannableString(message)
            sp.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo25371_color_003CD7)),
                message.indexOf(str), message.indexOf(str) + str.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv.text = sp
        }
    }

    /**
     * Uses the same first-match rule as setTextColor, but scales the matched part to 1.23 times
     * the current size instead of recolouring it.
     */
    private fun setTextSize(tv: TextView, str: String) {
        val message = tv.text
        if (message.isNotEmpty() && str.isNotEmpty() && message.contains(str)) {
            val sp = SpannableString(message)
            sp.setSpan(
                RelativeSizeSpan(1.23f),
                message.indexOf(str), message.indexOf(str) + str.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv.text = sp
        }
    }

    /**
     * Returns true for this hook from the base class on every call.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

    /**
     * tv_price1 is first reset to the yearly template string, then the bold-price request receives
     * the currency and price of the index 3 yearly SKU. The weekly and monthly fields join the
     * currency code and price directly, with no separator. The trial SKU at index 1 has no price
     * field.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo25371_text_then_s_year)
        BillingSetPriceBoldRequest(
            this, findViewById(R.id.tv_price1),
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
     * Builds a new array on each call. The order is relied on by position: 0 weekly, 1 trial
     * yearly, 2 monthly, 3 yearly.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",// 包周
            "bird_premium_yearly_7dt", // 试用
            "bird_sub_monthly",  // 包月
            "bird_premium_yearly" // 年度
        )
    }
}
