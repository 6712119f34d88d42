/*
 * Shows a subscription screen with three plan rows: weekly, trail and monthly. Tapping a row posts
 * a purchase request for that row's SKU right away, then repaints the rows so the tapped one
 * stands out. Price labels are filled once at creation by changePrice, from billing requests keyed
 * by SKU. Both the click handlers and changePrice read SKUs by index from getSkuByPageType, so
 * reordering that array changes what is bought and what is priced. The back key and the close icon
 * both end in postUiCloseRequest.
 */
package com.zaldanor.android.guide.memo26147.activity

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
import com.zaldanor.android.guide.memo26147.R

//vip页面A
class Vip26147AActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26147_activity_vip_a)
        // initView and changePrice look views up by id, so they must run after setContentView has
        // inflated this layout.
        initView()
        changePrice()

    }

    override fun onBackPressed() {
        postUiCloseRequest()
    }

    private fun initView() {
        val tvRestore: TextView = findViewById(R.id.tv_restore)
        tvRestore.setOnClickListener {
            GuideRestoreRequest().post()
        }
        val tvClose: ImageView = findViewById(R.id.tv_close)
        // The close icon reuses the back-key path, so both close the screen the same way.
        tvClose.setOnClickListener { onBackPressed() }

        val llWeekly: LinearLayout = findViewById(R.id.ll_weekly)
        llWeekly.setOnClickListener {

            // Index 0 is "bird_sub_week". The purchase is posted before any UI change, so the
            // highlight updates even if the purchase fails.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku).post()

            // These lookups shadow the outer llWeekly and fetch the same views again by id.
            val llWeekly: LinearLayout = findViewById(R.id.ll_weekly)
            val llTrail: LinearLayout = findViewById(R.id.ll_trail)
            val tvContinue: TextView = findViewById(R.id.tv_continue)
            val tvSpecialOffer: TextView = findViewById(R.id.tv_special_offer)
            val ivCheckMonthly: LinearLayout = findViewById(R.id.ll_monthly)

            //展示ui
            llWeekly.setBackgroundResource(R.drawable.bui_memo26147_shape_stroke_left_selected)
            // Selection scheme across the three handlers: the tapped side row gets
            // stroke_left_selected and the other side row gets selected_left_a. Trail, continue
            // and special offer use the "uncheck" shapes and color_252525 text unless trail is
            // tapped.
            llTrail.setBackgroundResource(R.drawable.bui_memo26147_shape_center_uncheck)
            tvContinue.setBackgroundResource(R.drawable.bui_memo26147_shape_continue_uncheck_bg)
            tvSpecialOffer.setBackgroundResource(R.drawable.bui_memo26147_shape_top_unchecked_bg)
            ivCheckMonthly.setBackgroundResource(R.drawable.bui_memo26147_shape_selected_left_a)
            tvSpecialOffer.setTextColor(resources.getColor(R.color.color_252525))
            tvContinue.setTextColor(resources.getColor(R.color.color_252525))
        }

        val llTrail: LinearLayout = findViewById(R.id.ll_trail)
        llTrail.setOnClickListener {
            val llWeekly: LinearLayout = findViewById(R.id.ll_weekly)
            val llTrail: LinearLayout = findViewById(R.id.ll_trail)
            val tvContinue: TextView = findViewById(R.id.tv_continue)
            val tvSpecialOffer: TextView = findViewById(R.id.tv_special_offer)
            val ivCheckMonthly: LinearLayout = findViewById(R.id.ll_monthly)

            // Index 1 here is "bird_premium_yearly_7dt", while tv_price1 in changePrice shows
            // index 3, "bird_premium_yearly".
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku).post()

            //展示ui
            llWeekly.setBackgroundResource(R.drawable.bui_memo26147_shape_selected_left_a)
            // A trail tap turns trail, continue and special offer to their "selected" shapes with
            // white text, and gives both side rows selected_left_a.
            llTrail.setBackgroundResource(R.drawable.bui_memo26147_shape_selected_center_a)
            tvContinue.setBackgroundResource(R.drawable.bui_memo26147_shape_selected_bottom_a)
            tvSpecialOffer.setBackgroundResource(R.drawable.bui_memo26147_shape_selected_top_a)
            ivCheckMonthly.setBackgroundResource(R.drawable.bui_memo26147_shape_selected_left_a)
            tvSpecialOffer.setTextColor(Color.WHITE)
            tvContinue.setTextColor(Color.WHITE)
        }

        val llMonthly: LinearLayout = findViewById(R.id.ll_monthly)
        llMonthly.setOnClickListener {
            val llWeekly: LinearLayout = findViewById(R.id.ll_weekly)
            val llTrail: LinearLayout = findViewById(R.id.ll_trail)
            val tvContinue: TextView = findViewById(R.id.tv_continue)
            val tvSpecialOffer: TextView = findViewById(R.id.tv_special_offer)
            val ivCheckMonthly: LinearLayout = findViewById(R.id.ll_monthly)

            // Index 2 is "bird_sub_monthly".
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku).post()
            //展示ui
            llWeekly.setBackgroundResource(R.drawable.bui_memo26147_shape_selected_left_a)
            llTrail.setBackgroundResource(R.drawable.bui_memo26147_shape_center_uncheck)
            tvContinue.setBackgroundResource(R.drawable.bui_memo26147_shape_continue_uncheck_bg)
            tvSpecialOffer.setBackgroundResource(R.drawable.bui_memo26147_shape_top_unchecked_bg)

            ivCheckMonthly.setBackgroundResource(R.drawable.bui_memo26147_shape_stroke_left_selected)
            tvSpecialOffer.setTextColor(resources.getColor(R.color.color_252525))
            tvContinue.setTextColor(resources.getColor(R.color.color_252525))
        }

        val svTop: ScrollView = findViewById(R.id.sv_top)
        val tvDataPolicy: TextView = findViewById(R.id.tv_data_policy)
        // Both requests receive tv_data_policy; the second one looks the view up by id again.
        BillingUIScrollToDataPolicyRequest(svTop, tvDataPolicy).post()
        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()
    }

    /**
     * Colors only the first occurrence of text, from indexOf to indexOf plus length. For content
     * "ab12cd12" and text "12", the span covers 2 to 4. If either string is empty or text is
     * absent, the view is left unchanged.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val content = textView.text
        if (content.isNotEmpty() && text.isNotEmpty()) {
            if (content.contains(text)) {
                val spannableString = SpannableString(content)
                spannableString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.bui_memo26147_color_003CD7)),
                    content.indexOf(text),
                    content.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = spannableString
            }
        }
    }

    /**
     * Works like setTextColor but scales the first match to 1.23 times the size.
     * INCLUSIVE_EXCLUSIVE means text later inserted at the span's start is scaled too, but text
     * inserted at its end is not.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val content = textView.text
        if (content.isNotEmpty() && text.isNotEmpty()) {
            if (content.contains(text)) {
                val spannableString = SpannableString(content)
                spannableString.setSpan(
                    RelativeSizeSpan(1.23F),
                    content.indexOf(text),
                    content.indexOf(text) + text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textView.text = spannableString
            }
        }
    }

    override fun changePrice() {
        val tvPrice1: TextView = findViewById(R.id.tv_price1)
        // The template string is set before BillingSetPriceBoldRequest is posted with this same
        // view.
        tvPrice1.text = resources.getString(R.string.bui_memo26147_text_then_s_year)
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[3]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[3]).toResult()
        ).post()

        val tvPrice2: TextView = findViewById(R.id.tv_price2)
        // Currency and price are joined with no separator; a currency result of "$" and a price of
        // "4.99" would show "$4.99".
        tvPrice2.text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[0]
            ).toResult()
        val tvPrice3: TextView = findViewById(R.id.tv_price3)
        tvPrice3.text =
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(
                getSkuByPageType()[2]
            ).toResult()
    }

    /**
     * Builds a new array on every call. The order is weekly, yearly_7dt, monthly, yearly, and
     * differs from Vip26147BActivity at indices 1 and 3.
     */
    private fun getSkuByPageType() = arrayOf(
        "bird_sub_week",
        "bird_premium_yearly_7dt",
        "bird_sub_monthly",
        "bird_premium_yearly"
    )
}
