/*
 * Builds a subscription screen where three rows each buy one SKU, a restore button and a close
 * button act on the purchase flow, and price labels are filled from billing lookups. onCreate sets
 * the layout first, then initView wires clicks and highlights text, then changePrice fills the
 * prices. Both click handlers and price lookups pick SKUs by position from getSkuByPageType. So
 * the row a user taps and the price shown beside it stay matched only while that array's order and
 * these indices agree.
 */
package com.zaldanor.android.guide.memo26532.activity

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
import com.zaldanor.android.guide.memo26532.R

class Vip26532BActivity: BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26532_activity_vip_b)

        // initView and changePrice both call findViewById, so they must run after setContentView
        // above. changePrice is an override, and here it is called directly once the views exist.
        initView()
        changePrice()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }

        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            close()
        }

        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // Index 0 is the weekly SKU.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // The monthly row uses index 2, not 1, because the array order is week, yearly,
            // monthly, yearly_7dt.
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()

        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // This row buys index 1, the same SKU whose price changePrice writes into tv_price1.
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()

        }

        // Each call colours a string resource inside the text the layout already placed in that
        // view. If the view's text does not contain that substring, the view stays unchanged.
        setTextColor(
            findViewById(R.id.tv1),
            resources.getString(R.string.bui_memo26532_text_10000))
        setTextColor(
            findViewById(R.id.tv2),
            resources.getString(R.string.bui_memo26532_text_photo_sound))
        setTextColor(
            findViewById(R.id.tv3),
            resources.getString(R.string.bui_memo26532_text_attract_birds))
        // Both policy requests get tv_data_policy, and the scroll request also gets the ScrollView
        // that contains it.
        BillingUIScrollToDataPolicyRequest(
            findViewById<ScrollView>(R.id.sv_top),
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            this,
            findViewById<TextView>(R.id.tv_data_policy)
        ).post()
    }

    /**
     * Colours only the first match, because indexOf returns the first start. For example, "ab"
     * inside "xxabab" gets the range [2,4). The contains check also guarantees indexOf is not -1
     * when setSpan runs. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the range start takes the
     * colour and text at its end does not.
     */
    private fun setTextColor(textView: TextView,text:String) {
        val str = textView.text
        if (str.isNotEmpty() && text.isNotEmpty() && str.contains(text)) {
            val spanBuilder = SpannableString(str)
            spanBuilder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo26325_color_EF773A)),
                str.indexOf(text),
                str.indexOf(text) + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spanBuilder
        }
    }

    /**
     * Uses the same first-match rule as setTextColor, but enlarges the match to 1.23 times the
     * view's text size.
     */
    private fun setTextSize(textView: TextView,text:String) {
        val str = textView.text
        if (str.isNotEmpty() && text.isNotEmpty() && str.contains(text)) {
            val spanBuilder = SpannableString(str)
            spanBuilder.setSpan(
                RelativeSizeSpan(1.23f),
                str.indexOf(text),
                str.indexOf(text) + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spanBuilder
        }
    }

    override fun changePrice() {
        // tv_price1 is first set to a fixed string. Then BillingSetPriceBoldRequest gets the view
        // plus the currency code and price of SKU index 1 to finish the text.
        findViewById<TextView>(R.id.tv_price1).text = resources.getString(R.string.bui_memo26532_text_just)

        BillingSetPriceBoldRequest(
            this,
            findViewById<TextView>(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        // The weekly (index 0) and monthly (index 2) labels join the currency code and the price
        // with no separator between them.
        findViewById<TextView>(R.id.tv_price2).text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() + BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        findViewById<TextView>(R.id.tv_price3).text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()

    }
    /**
     * A new array is built on every call. Callers index it by position, so reordering the entries
     * changes which SKU each row buys and which price each label shows.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly",
            "bird_sub_monthly",
            "bird_sub_yearly_7dt"
        )//四档
    }

    /**
     * Always returns false; the base class decides what this flag changes on back press.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return false
    }

}
