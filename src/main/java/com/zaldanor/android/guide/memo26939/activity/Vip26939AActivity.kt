/*
 * Shows a subscription paywall: onCreate inflates the layout, wires the buttons and then fills in
 * prices. Each of three plan rows posts a GuidePurchaseRequest for its SKU and restyles every row
 * and label so the tapped one looks selected. The trial row has its own selected look, while the
 * weekly and monthly rows share one. Prices and purchases both read SKUs by position from
 * getSkuByPageType, so its order ties views to products. Billing, restore and close are reached
 * only through request objects and base-class calls.
 */
package com.zaldanor.android.guide.memo26939.activity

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
import com.zaldanor.android.guide.memo26939.R

class Vip26939AActivity : BasePurchaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26939a_activity_vip_a)
        initView()
        changePrice()
    }

    private fun initView() {

        // Restore is handed entirely to GuideRestoreRequest; the screen changes nothing itself.
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // The close is tracked before the close request is posted.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            //触发关闭，按钮or返回键
            trackClose()
            postUiCloseRequest()
        }
        // Weekly row, SKU index 0. The purchase is posted before restyling. This row gets the
        // selected stroke, and the trial row and its top and bottom labels go to the unchecked
        // look with color_252525 and grey text. The monthly row gets the same drawable that the
        // trial handler gives to unchosen side rows.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku = sku).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26939a_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26939a_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26939a_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26939a_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26939a_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26939a_color_BDBDBD))

        }
        // Trial row, index 1 (bird_sub_yearly_7dt). Lights the center row and its top and bottom
        // labels, turns their text white and the trial line color_FF5600, and sets both side rows
        // to the plain side drawable.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku = sku).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26939a_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26939a_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26939a_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26939a_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26939a_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.color_FF5600))
        }
        // Monthly row, index 2: mirrors the weekly handler with weekly and monthly swapped.
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku = sku).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26939a_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26939a_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26939a_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26939a_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26939a_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26939a_color_BDBDBD))
        }
        // Both policy requests get the data-policy TextView; this one also gets the top
        // ScrollView.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()

        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()
    }

    /**
     * Colors only the first occurrence of textStr. E.g. text "Only 9.99" with "9.99" gives indexOf
     * 5 and a span over 5..9. An empty string on either side, or no match, leaves the text alone.
     */
    private fun setTextColor(textView: TextView, textStr: String) {
        val text = textView.text
        if (text.isNotEmpty() && textStr.isNotEmpty()) {
            if (text.contains(textStr)) {
                val spanalbeTxt = SpannableString(text)
                spanalbeTxt.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.bui_memo26939a_color_003CD7)),
                    text.indexOf(textStr),
                    text.indexOf(textStr) + textStr.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.setText(spanalbeTxt)
            }
        }
    }

    /**
     * Uses the same matching as setTextColor, but enlarges the first match to 1.23 times the
     * surrounding size.
     */
    private fun setTextSize(textView: TextView, textStr: String) {
        val text = textView.text
        if (text.isNotEmpty() && textStr.isNotEmpty()) {
            if (text.contains(textStr)) {
                val spanalbeTxt = SpannableString(text)
                spanalbeTxt.setSpan(
                    RelativeSizeSpan(1.23f),//设置字体大小
                    text.indexOf(textStr),
                    text.indexOf(textStr) + textStr.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.setText(spanalbeTxt)
            }
        }
    }

    /**
     * Fills the three price labels: tv_price1 from the plain yearly SKU (index 3), tv_price2 from
     * weekly (index 0) and tv_price3 from monthly (index 2). Index 1 is never priced here.
     */
    override fun changePrice() {
        // The template text is set first, so the bold request receives the view already holding
        // it.
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo26939a_text_then_s_year)
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()


        // Currency code and price are joined with no separator.
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[0]
            ).toResult()


        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[2]
            ).toResult()

    }

    /**
     * Builds a fresh array on each call. The click handlers and changePrice index into positions 0
     * to 3, so reordering changes which product each row buys and shows.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly_7dt",
            "bird_sub_monthly",
            "bird_sub_yearly",
        )
    }

    /**
     * Always answers true to this base-class hook.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

}
