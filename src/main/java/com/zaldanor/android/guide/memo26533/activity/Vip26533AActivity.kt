package com.zaldanor.android.guide.memo26533.activity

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
import com.zaldanor.android.guide.memo26533.R

/**
 * Plan-picker purchase screen: three tappable rows each start a purchase for one product id,
 * restyle the rows to mark the tapped one, and show prices fetched by product id.
 */
class Vip26533AActivity : BasePurchaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView and changePrice, since both look up views by
        // id and findViewById finds nothing until then.
        setContentView(R.layout.bui_memo26533_activity_vip_a)
        initView()
        // changePrice overrides a base class hook; it is also run once here so the price views are
        // filled on first display.
        changePrice()
    }

    private fun initView(){
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        // trackClose runs before postUiCloseRequest, so the close is recorded before the screen is
        // asked to close.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // Each row tap posts the purchase request first and only then restyles, so the highlight
        // follows the tap whether or not the purchase goes through; the weekly and monthly
        // handlers put the trail row, continue and special offer views back to their unchecked
        // look.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26533_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26533_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26533_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26533_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26533_color_BDBDBD))
        }

        // The trail row is the only handler that gives tv_special_offer and tv_continue white text
        // and the orange free-trial label; the other two handlers set these back to the dark and
        // grey colours.
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_continue).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.color_FF5600))
        }

        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_monthly).setBackgroundResource(R.drawable.bui_memo26533_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail).setBackgroundResource(R.drawable.bui_memo26533_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue).setBackgroundResource(R.drawable.bui_memo26533_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer).setBackgroundResource(R.drawable.bui_memo26533_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(R.drawable.bui_memo26533_shape_selected_left_a)

            findViewById<TextView>(R.id.tv_special_offer).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue).setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_7_day_free_trial).setTextColor(resources.getColor(R.color.bui_memo26533_color_BDBDBD))
        }
        // Both policy requests get the same tv_data_policy view; the scroll request also gets
        // sv_top as the container to scroll.
        BillingUIScrollToDataPolicyRequest(findViewById(R.id.sv_top), findViewById(R.id.tv_data_policy)).post()
        BillingUISetPolicyClickRequest(
            this,
            findViewById(R.id.tv_data_policy)
        ).post()
    }

    /**
     * Colours only the first match of text, from indexOf to indexOf plus its length, end
     * exclusive; for "Save 50% now" and "50%" that is indices 5 to 8. If either string is empty or
     * there is no match, nothing changes.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val totalText: CharSequence = textView.getText()
        if (totalText.length > 0 && text.length > 0 && totalText.contains(text)) {
            // SpannableString copies spans already on a Spanned source, so a span set earlier by
            // setTextSize stays on the text.
            val spanText = SpannableString(totalText)
            spanText.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo26533_color_003CD7)),
                totalText.indexOf(text),
                totalText.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.setText(spanText)
        }
    }

    /**
     * Same first-match range and empty or no-match rule as setTextColor, but enlarges the match to
     * 1.23 times the view's text size, so a 20sp view shows it at 24.6sp.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val totalText: CharSequence = textView.getText()
        if (totalText.length > 0 && text.length > 0 && totalText.contains(text)) {
            val spanText = SpannableString(totalText)
            spanText.setSpan(
                RelativeSizeSpan(1.23f), totalText.indexOf(text),
                totalText.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.setText(spanText)
        }
    }

    override fun changePrice() {
        // tv_price1 is reset to the string template before the bold-price request is posted with
        // that view and the currency code and price of index 3, so each call starts from the
        // template rather than from text changed earlier.
        findViewById<TextView>(R.id.tv_price1).text = resources.getString(R.string.bui_memo26533_text_then_s)
        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()

        // Currency code and price are joined with no separator; a code of "USD" and a price of
        // "4.99" would show "USD4.99". tv_price2 uses index 0 and tv_price3 uses index 2, matching
        // the weekly and monthly rows.
        findViewById<TextView>(R.id.tv_price2).text = "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult()}${BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()}"
        findViewById<TextView>(R.id.tv_price3).text = "${BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult()}${BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()}"

    }

    /**
     * A new array is built on each call; its order fixes what each index means: 0 for ll_weekly, 1
     * for ll_trail, 2 for ll_monthly, and 3 only for the tv_price1 price.
     */
    private fun getSkuByPageType(): Array<String> {
        //bird_sub_week       第一个
        //bird_sub_yearly_7dt 第二个
        //bird_sub_monthly    第三个
        //bird_sub_yearly     特价XX原价
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly_7dt",
            "bird_sub_monthly",
            "bird_sub_yearly"
        )
    }

    /**
     * Gives true to the base class every time it asks.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
