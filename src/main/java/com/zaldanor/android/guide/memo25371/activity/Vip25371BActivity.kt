/*
 * Shows a subscription offer screen with three selectable plan cards, restore and close actions,
 * and a data-policy link. onCreate inflates the layout, then initView colors three tag phrases and
 * wires the click handlers, and then changePrice writes the price texts. Each plan click takes its
 * SKU by position from getSkuByPageType, posts a GuidePurchaseRequest with it, and repaints the
 * plan cards plus the continue and special-offer labels. Every purchase and price lookup depends
 * on the fixed order of that SKU list, so positions 0 to 3 must stay matched to their cards and
 * price views.
 */
package com.zaldanor.android.guide.memo25371.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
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

class Vip25371BActivity : BasePurchaseActivity() {
    /**
     * Overrides a flag that BasePurchaseActivity reads; this screen always answers true.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25371_activity_vip_b)
        // initView must run after setContentView, because every findViewById inside it needs the
        // inflated layout to find its view.
        initView()
        // Prices are written only after the views exist, since changePrice reads tv_price1 to
        // tv_price3 from this layout.
        changePrice()
    }

    private fun initView() {
        // Each call styles only the first match of the tag string inside the view's current text;
        // if the tag is absent, the text stays plain.
        setTextColor(findViewById(R.id.tv_depth), getString(R.string.bui_memo25371_text_tag1))
        setTextColor(findViewById(R.id.tv_high), getString(R.string.bui_memo25371_text_tag2))
        setTextColor(findViewById(R.id.tv_learn), getString(R.string.bui_memo25371_text_tag3))

        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            // The purchase is posted first, then the views are repainted: the weekly card gets the
            // stroke-selected shape, trial, continue and special-offer go back to unchecked
            // shapes, and the two labels turn to the dark 252525 text color.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue)
                .setTextColor(resources.getColor(R.color.color_252525))
        }
        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            // Index 1 is the trial SKU. Here the trial card, continue and special-offer all take
            // selected shapes with white text, while the weekly and monthly cards both get
            // selected_left_a.
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_center_a)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_bottom_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_top_a)
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setTextColor(android.graphics.Color.WHITE)
            findViewById<TextView>(R.id.tv_continue)
                .setTextColor(android.graphics.Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            // Mirrors the weekly handler with the roles of ll_monthly and ll_weekly swapped, using
            // index 2 of the SKU list.
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
            findViewById<LinearLayout>(R.id.ll_monthly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_stroke_left_selected)
            findViewById<LinearLayout>(R.id.ll_trail)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_center_uncheck)
            findViewById<TextView>(R.id.tv_continue)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_continue_uncheck_bg)
            findViewById<TextView>(R.id.tv_special_offer)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_top_unchecked_bg)
            findViewById<LinearLayout>(R.id.ll_weekly)
                .setBackgroundResource(R.drawable.bui_memo25371_shape_selected_left_a)
            findViewById<TextView>(R.id.tv_special_offer)
                .setTextColor(resources.getColor(R.color.color_252525))
            findViewById<TextView>(R.id.tv_continue)
                .setTextColor(resources.getColor(R.color.color_252525))
        }

        // Both the scroll view and the policy text view are handed over as found, so both ids must
        // exist in this layout.
        BillingUIScrollToDataPolicyRequest(
            findViewById(R.id.sv_top),
            findViewById(R.id.tv_data_policy),
        ).post()
        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()


    }

    private fun setTextColor(textView: TextView, text: String) {//设置字体颜色和粗体
        // Returns without change on empty view text, an empty search string or no match. Example:
        // text "Learn more" with tag "more" gives the range 6 to 10.
        if (textView.text.isNotEmpty() && text.isNotEmpty() && textView.text.contains(text)) {
            val spannableString = SpannableString(textView.text)
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the range takes the
            // color, but text inserted at its end does not.
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo25371_color_EF773A)),
                textView.text.indexOf(text),
                textView.text.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                textView.text.indexOf(text),
                textView.text.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The styled copy replaces the view's text, so a later call on the same view searches
            // this styled text.
            textView.text = spannableString
        }
    }

    private fun setTextSize(textView: TextView, text: String) {//设置字体大小
        if (textView.text.isNotEmpty() && text.isNotEmpty() && textView.text.contains(text)) {
            val spannableString = SpannableString(textView.text)
            // 1.23f draws the matched text at 123% of the view's size; for example, 16sp becomes
            // about 19.7sp.
            spannableString.setSpan(
                RelativeSizeSpan(1.23f),
                textView.text.indexOf(text),
                textView.text.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).let {
            // The template string is set first, and the request below then receives this same view
            // together with the currency code and price of index 3. This is the only place the
            // last SKU is used.
            it.text =
                resources.getString(R.string.bui_memo25371_text_then_s_year)
            BillingSetPriceBoldRequest(
                this,
                findViewById(R.id.tv_price1),
                BillingUIGetCurrencyCodeRequest(
                    getSkuByPageType()[3]
                ).toResult(),// currency code
                BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[3]
                ).toResult(),// yearly price
            ).post()

        }
        findViewById<TextView>(R.id.tv_price2).let {
            // Currency code and price are joined with no separator; if the lookups return "$" and
            // "4.99", the view shows "$4.99".
            it.text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()
        }
        // Index 2 feeds this view, and the trial SKU at index 1 gets no price text in this method.
        findViewById<TextView>(R.id.tv_price3).let {
            it.text = BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() +
                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()
        }
    }

    private fun getSkuByPageType(): List<String> {//周、试用、月、年的sku
        // A new list is built on each call. Its order is the contract for every index used above,
        // so reordering it shifts both purchases and displayed prices.
        return arrayListOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "bird_premium_yearly"
        )
    }


}
