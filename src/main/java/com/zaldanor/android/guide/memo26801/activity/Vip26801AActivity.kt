/*
 * Shows a subscription paywall with three plan tiles, a restore link, a close button and a
 * data-policy link, and fills in plan prices when it is created. onCreate inflates the layout
 * first, then initView wires the click handlers and changePrice writes the price text, because
 * both look views up by id. Every plan and price lookup indexes the four-entry array from
 * getSkuByPageType: index 0 is the weekly tile and tv_price2, 1 the trial tile, 2 the monthly tile
 * and tv_price3, and 3 is tv_price1. Each tile tap posts a purchase request for its SKU, then
 * restyles the tiles so the tapped one looks selected.
 */
package com.zaldanor.android.guide.memo26801.activity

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
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo26801.R

class Vip26801AActivity : BasePurchaseActivity() {
    /**
     * Returns true in every case; what the flag controls is decided by BasePurchaseActivity.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and changePrice, since findViewById on any of their ids would
        // otherwise find nothing and the calls on it would fail.
        setContentView(R.layout.bui_memo26801_activity_vip_a)
        initView()
        changePrice()
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // trackClose runs before postUiCloseRequest, so the close is tracked before the close
        // request is posted.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // Weekly tile posts a purchase for index 0. It then gives itself the stroked selected
        // shape and returns the trial tile, continue button and offer banner to their unchecked
        // shapes with dark text and a grey trial label. The monthly tile gets the plain left
        // shape, so only the weekly side tile looks selected.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            val params = getSkuByPageType()[0]
            GuidePurchaseRequest(params).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26801_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26801_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26801_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26801_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26801_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26801_color_BDBDBD))
        }

        // Trial tile posts a purchase for index 1. It switches the centre column (offer banner,
        // tile and continue button) to its selected shapes with white text and an orange trial
        // label, and gives both side tiles the plain left shape.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val params = getSkuByPageType()[1]
            GuidePurchaseRequest(params).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26801_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26801_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26801_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26801_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26801_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.color_FF5600))
        }

        // Mirrors the weekly handler with index 2, swapping the roles of the two side tiles.
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val params = getSkuByPageType()[2]
            GuidePurchaseRequest(params).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26801_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26801_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26801_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26801_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26801_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26801_color_BDBDBD))
        }
        // Posted after the click handlers are set, with the scroll view and the policy text view
        // handed to the request.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(this, findViewById<TextView>(R.id.tv_data_policy)).post()
    }

    /**
     * 设置省钱文本颜色
     */
    private fun setTextColor(priceText: TextView, lastPrice: String) {
        // Returns without changes when either string is empty or lastPrice is absent from the
        // current text, which keeps indexOf below from returning -1.
        if (!(priceText.text.isNotEmpty() && lastPrice.isNotEmpty()
                    && (priceText.text.contains(lastPrice)))
        ) {
            return
        }

        val priceStr = priceText.text
        val spannableString = SpannableString(priceStr)

        val priceSpan = ForegroundColorSpan(
            resources.getColor(R.color.bui_memo26801_color_003CD7)
        )
        // Only the first occurrence is coloured. For example, text "Then $9.99/year" with
        // lastPrice "$9.99" gives indexOf 5, so the span covers indices 5 up to 10.
        spannableString.setSpan(
            priceSpan,
            priceStr.indexOf(lastPrice),
            priceStr.indexOf(lastPrice) +
                    lastPrice.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        priceText.text = spannableString
    }

    /**
     * 添加文本字体放大
     */
    private fun setTextSize(priceText: TextView, content: String) {
        if (!(priceText.text.isNotEmpty() && content.isNotEmpty()
                    && (priceText.text.contains(content)))
        ) {
            return
        }
        val priceStr = priceText.text
        val spannableString = SpannableString(priceStr)
        // Draws the matched part at 1.23 times the view's text size; for example, 20sp text shows
        // the match at 24.6sp. As above, only the first match is enlarged.
        val priceSpan = RelativeSizeSpan(1.23f)
        spannableString.setSpan(
            priceSpan,
            priceStr.indexOf(content),
            priceStr.indexOf(content) + content.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        priceText.text = spannableString
    }

    override fun changePrice() {
        (findViewById<TextView>(R.id.tv_price1)).text =
            resources.getString(R.string.bui_memo26801_text_then_s)
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()

        // Currency code and price are joined with no separator, so a code "USD" and a price "4.99"
        // give "USD4.99".
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    /**
     * Builds a new array on each call. Every index used above depends on this order, so reordering
     * it changes which SKU each tile buys and which prices each text view shows.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("bird_sub_week", "bird_sub_yearly_7dt", "bird_sub_monthly", "bird_sub_yearly")
    }

}
