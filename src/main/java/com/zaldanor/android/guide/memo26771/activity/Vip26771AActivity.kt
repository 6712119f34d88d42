/*
 * Shows a subscription screen with three plan cards. Tapping a card posts a purchase for its
 * product id and restyles all the cards to mark it selected. onCreate inflates the layout, wires
 * the click handlers and policy requests in initView, then fills the price texts from billing
 * requests in changePrice. Product ids come from a fixed four-entry array: indices 0 to 2 belong
 * to the weekly, trail and monthly cards, and index 3 only feeds the first price line.
 */
package com.zaldanor.android.guide.memo26771.activity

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
import com.zaldanor.android.guide.memo26771a.R

class Vip26771AActivity : BasePurchaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26771a_activity_vip_a)
        // initView and changePrice both look up views, so they must run after setContentView.
        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            // The close is tracked before the close request is posted.
            trackClose()
            postUiCloseRequest()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // The purchase request is posted on the tap itself; the restyling that follows only
            // changes how the cards look.
            val sku: String = getSkuByPageType()[0]
            GuidePurchaseRequest(
                sku = sku
            ).post()

            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo26771a_shape_stroke_left_selected)

            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26771a_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26771a_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26771a_shape_top_unchecked_bg)

            // In every handler, side cards that are not chosen get the selected_left_a background,
            // while a chosen side card gets stroke_left_selected.
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26771a_shape_selected_left_a)

            // When weekly or monthly is chosen, the special offer and continue texts take
            // color_252525 and the free-trial line takes bui_memo26771a_color_BDBDBD; the trail
            // handler uses white and bui_memo26771a_color_FF5600 instead.
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26771a_color_BDBDBD))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val sku: String = getSkuByPageType()[1]
            GuidePurchaseRequest(
                sku = sku
            ).post()
            // The trail card switches the center card, continue button and special offer banner to
            // their selected backgrounds, which the other two handlers reset to unchecked ones.
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26771a_shape_selected_center_a)

            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26771a_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26771a_shape_selected_top_a)

            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26771a_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26771a_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26771a_color_FF5600))

        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku: String = getSkuByPageType()[2]
            GuidePurchaseRequest(
                sku = sku
            ).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26771a_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26771a_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26771a_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26771a_shape_top_unchecked_bg)

            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26771a_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26771a_color_BDBDBD))
        }

        // Both policy requests get the data policy text view; the first also gets the top scroll
        // view.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            this,
            findViewById(R.id.tv_data_policy)
        ).post()


    }

    /**
     * Colours only the first occurrence of text, from indexOf up to indexOf plus its length; empty
     * inputs, or text that is not found, leave the view unchanged. For content 'Save 50% now' and
     * text '50%', the span covers 5 to 8.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val content = textView.text
        if (content.isNotEmpty() && text.isNotEmpty() && content.contains(text)) {
            val styledText = SpannableString(content)
            styledText.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo26771a_color_003CD7)),
                content.indexOf(text),
                content.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = styledText
        }
    }

    /**
     * Uses the same matching as setTextColor, but enlarges the matched range to 1.23 times the
     * surrounding size.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val content = textView.text
        if (content.isNotEmpty() && text.isNotEmpty() && content.contains(text)) {
            val styledText = SpannableString(content)
            styledText.setSpan(
                RelativeSizeSpan(1.23f),
                content.indexOf(text),
                content.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = styledText
        }
    }

    override fun changePrice() {
        // The template string is written first; the bold-price request then receives this view
        // together with the currency code and price of index 3.
        findViewById<TextView>(R.id.tv_price1).text =
            resources.getString(R.string.bui_memo26771a_text_then_s)
        BillingSetPriceBoldRequest(
            this@Vip26771AActivity,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()
        // The weekly and monthly lines show the currency code and price joined with no separator.
        findViewById<TextView>(R.id.tv_price2).text =
            "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult()}${
                BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[0]
                ).toResult()
            }"
        findViewById<TextView>(R.id.tv_price3).text =
            "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult()}${
                BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[2]
                ).toResult()
            }"
    }

    private fun getSkuByPageType(): Array<String> {
        // Card handlers and price lines address entries by index, so reordering them changes which
        // product each card buys; a new array is built on each call.
        return arrayOf("bird_sub_week", "bird_sub_yearly_7dt", "bird_sub_monthly", "bird_sub_yearly")
    }

    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
