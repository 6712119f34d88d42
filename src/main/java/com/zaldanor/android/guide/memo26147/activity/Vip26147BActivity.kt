/*
 * Shows the same three-row subscription screen as the A variant, but a row tap only posts a
 * purchase request, with no selection repaint. changePrice fills the three price labels once at
 * creation from billing requests keyed by SKU. getSkuByPageType swaps indices 1 and 3 compared
 * with the A variant, so the trail row buys "bird_premium_yearly" and tv_price1 shows that same
 * SKU. The back key and the close icon both route to the inherited close().
 */
package com.zaldanor.android.guide.memo26147.activity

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

//vip页面B
class Vip26147BActivity : BasePurchaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo26147_activity_vip_b)
        // Both calls find views by id, so they depend on the layout set on the line above.
        initView()
        changePrice()
    }

    override fun onBackPressed() {
        close()
    }

    private fun initView() {
        val tvRestore: TextView = findViewById(R.id.tv_restore)
        tvRestore.setOnClickListener {
            GuideRestoreRequest().post()
        }
        val tvClose: ImageView = findViewById(R.id.tv_close)
        // The close icon reuses onBackPressed, so it ends in close() as well.
        tvClose.setOnClickListener { onBackPressed() }

        val llWeekly: LinearLayout = findViewById(R.id.ll_weekly)
        llWeekly.setOnClickListener {
            // Index 0 is "bird_sub_week".
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
        }
        val llMonthly: LinearLayout = findViewById(R.id.ll_monthly)
        llMonthly.setOnClickListener {
            // Index 2 is "bird_sub_monthly".
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
        }
        val llTrail: LinearLayout = findViewById(R.id.ll_trail)
        llTrail.setOnClickListener {
            // Index 1 here is "bird_premium_yearly", the same SKU whose price tv_price1 shows.
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
        }

        val svTop: ScrollView = findViewById(R.id.sv_top)
        val tvDataPolicy: TextView = findViewById(R.id.tv_data_policy)
        BillingUIScrollToDataPolicyRequest(svTop, tvDataPolicy).post()
        // Both requests get tv_data_policy; the second one fetches it again by id.
        BillingUISetPolicyClickRequest(this, findViewById(R.id.tv_data_policy)).post()

    }

    /**
     * Colors only the first match, from indexOf to indexOf plus length. For "x9y9" and "9", the
     * span is 1 to 2. If either string is empty or there is no match, the text is kept as is.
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
     * Same matching rule as setTextColor, but the first match is enlarged to 1.23 times the size.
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
        // The template text goes in before the bold-price request is posted with this view.
        tvPrice1.text = resources.getString(R.string.bui_memo26147_text_just)
        BillingSetPriceBoldRequest(
            this,
            findViewById(R.id.tv_price1),
            BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
        ).post()
        val tvPrice2: TextView = findViewById(R.id.tv_price2)
        // Currency and price are concatenated directly, with nothing between them.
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
     * The order is weekly, yearly, monthly, yearly_7dt; changing it changes which SKU each row
     * buys and each label prices.
     */
    private fun getSkuByPageType() = arrayOf(
        "bird_sub_week",
        "bird_premium_yearly",
        "bird_sub_monthly",
        "bird_premium_yearly_7dt"
    )
}
