/*
 * Shows a subscription page with three plans, each tied by array index to a product id: 0 weekly,
 * 1 trial, 2 monthly. onCreate sets the layout before wiring the views and filling the prices,
 * because both steps look views up by id. Tapping a plan posts a purchase request for its id at
 * once and restyles the plan boxes, the continue button and the offer banner to mark the choice.
 * Restore, close, prices and the data-policy text are all handled by posting request objects, and
 * the two span helpers mark the first match of a substring.
 */
package com.zaldanor.android.guide.memo50610.activity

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
import com.zaldanor.android.guide.memo50610.R

class Vip50610AActivity: BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo50610_activity_vip_h)
        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest(false).post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // Weekly and monthly taps style the page the same way. The tapped box gets the stroke and
        // the other side box the plain shape. The trial box, continue button and offer banner get
        // their unchecked backgrounds, with dark text.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo50610_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo50610_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo50610_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo50610_shape_top_unchecked_bg)

            //取消选择
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo50610_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }
        // The trial tap is the only one that gives the continue button and offer banner their
        // selected backgrounds and white text. It also resets both side boxes.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo50610_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo50610_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo50610_shape_selected_top_a)

            //取消选择
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo50610_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo50610_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo50610_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo50610_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo50610_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo50610_shape_top_unchecked_bg)

            //取消选择
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo50610_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
        }

        val svTop: ScrollView = findViewById(R.id.sv_top)
        val tvDataPolicy: TextView = findViewById(R.id.tv_data_policy)
        BillingUIScrollToDataPolicyRequest(svTop, tvDataPolicy).post()

        BillingUISetPolicyClickRequest(
            this,
            findViewById(R.id.tv_data_policy)
        ).post()
    }

    /**
     * Colours the first match of text within the view's current text and does nothing if either is
     * empty or nothing matches. For "Only $9.99" and "$9.99", the span covers indexes 5 to 10.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val str1 = textView.text
        if (str1.isNotEmpty() && text.isNotEmpty() && str1.contains(text)) {
            val stringBuilder = SpannableString(str1)
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the range takes the
            // span and text inserted at its end does not.
            stringBuilder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo50610_color_003CD7)),
                str1.indexOf(text),
                str1.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = stringBuilder
        }
    }

    /**
     * Uses the same match rules as setTextColor but scales the first match to 1.23 times the
     * surrounding size.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val str1 = textView.text
        if (str1.isNotEmpty() && text.isNotEmpty() && str1.contains(text)) {
            val stringBuilder = SpannableString(str1)
            stringBuilder.setSpan(
                RelativeSizeSpan(1.23f),
                str1.indexOf(text),
                str1.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = stringBuilder
        }
    }

    /**
     * Fills the price labels using the same indexes as the tap handlers: tv_price1 shows the trial
     * plan (1), tv_price2 weekly (0) and tv_price3 monthly (2).
     */
    override fun changePrice() {
        // The template text is set before the bold-price request is built, so the request receives
        // a view that already holds it, along with the trial plan's currency and price.
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo50610_text_then_s_year)
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        // Currency code and price are joined with no separator, so any spacing has to come from
        // the returned strings.
        findViewById<TextView>(R.id.tv_price2).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
    }

    /**
     * Builds a new array on each call. The tap handlers and changePrice index into this order, so
     * reordering it changes which product each view buys and shows.
     */
    private fun getSkuByPageType(): Array<String> {
        //0 week、1 trial、2 month
        return arrayOf("bird_sub_week_2", "bird_sub_yearly_7dt_2", "bird_sub_month_2")
    }

    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
