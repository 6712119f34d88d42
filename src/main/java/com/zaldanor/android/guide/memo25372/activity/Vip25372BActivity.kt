/*
 * Builds a subscription paywall screen: onCreate inflates the layout, wires click handlers and
 * fills the price labels, in that order, since both later steps look views up in the inflated
 * layout. Each plan row posts a purchase request for one SKU taken by index from getSkuByPageType,
 * and the price labels read currency and price for those same indices, so the array order ties
 * each row to its price. setTextColor then restyles three tag phrases already present in the
 * layout text.
 */
package com.zaldanor.android.guide.memo25372.activity

import android.graphics.Typeface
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
import com.zaldanor.android.guide.memo25372.R

class Vip25372BActivity : BasePurchaseActivity() {

    override fun showBackPressedCloseRetain() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo25372_activity_vip_b)
        initView()
        changePrice()
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }

        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            // Tracking runs before the close request is posted.
            trackClose()
            postUiCloseRequest()
        }

        // Row-to-SKU mapping is weekly to index 0, trial to index 1, monthly to index 2;
        // reordering the array in getSkuByPageType changes which product each row buys.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
        }

        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
        }

        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
        }

        // Both policy requests receive the same data policy view; the scroll request also gets the
        // top scroll view.
        BillingUIScrollToDataPolicyRequest(
            findViewById(R.id.sv_top),
            findViewById(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            this,
            findViewById(R.id.tv_data_policy)
        ).post()

        // Each call changes nothing unless the label's current text contains the tag string, so
        // the tag resources must match the layout text for the locale in use.
        setTextColor(findViewById(R.id.tv_depth), getString(R.string.bui_memo25372_text_tag1))
        setTextColor(findViewById(R.id.tv_high), getString(R.string.bui_memo25372_text_tag2))
        setTextColor(findViewById(R.id.tv_learn), getString(R.string.bui_memo25372_text_tag3))
    }

    /**
     * Colors and bolds the first occurrence of strMessage in the view's current text; later
     * matches are not styled because both spans use indexOf. Example: text "Learn in depth" with
     * tag "depth" gives start 9 and end 14. Empty text, an empty tag or no match leave the view
     * unchanged.
     */
    private fun setTextColor(mTextView: TextView, strMessage: String) {
        val htmlContent = mTextView.text
        if (htmlContent.isNotEmpty()) {
            if (strMessage.isNotEmpty() && htmlContent.contains(strMessage)) {
                // SpannableString copies any spans already on the text, so earlier styling
                // survives this call.
                val spannablestring = SpannableString(htmlContent)
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range takes the
                // style, while text inserted at its end does not.
                spannablestring.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.bui_memo25372_color_EF773A)),
                    htmlContent.indexOf(strMessage),
                    htmlContent.indexOf(strMessage) + strMessage.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannablestring.setSpan(
                    StyleSpan(Typeface.BOLD),
                    htmlContent.indexOf(strMessage),
                    htmlContent.indexOf(strMessage) + strMessage.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                mTextView.text = spannablestring
            }
        }
    }

    /**
     * Enlarges the first occurrence of strMessage to 1.23 times the surrounding size, under the
     * same empty and no-match rules as setTextColor.
     */
    private fun setTextSize(mTextView: TextView, strMessage: String) {
        val htmlContent = mTextView.text
        if (htmlContent.isNotEmpty()) {
            if (strMessage.isNotEmpty() && htmlContent.contains(strMessage)) {
                val spannablestring = SpannableString(htmlContent)
                spannablestring.setSpan(
                    RelativeSizeSpan(1.23f),
                    htmlContent.indexOf(strMessage),
                    htmlContent.indexOf(strMessage) + strMessage.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                mTextView.text = spannablestring
            }
        }
    }

    /**
     * Fills three price labels from the SKU array: tv_price1 gets a fixed string and is handed,
     * together with the currency and price of index 1, to BillingSetPriceBoldRequest, while
     * tv_price2 and tv_price3 show weekly (index 0) and monthly (index 2) as currency code
     * directly followed by price.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).apply {
            // The text is set before the request is posted, so the request sees this string as the
            // label's text.
            text = this@Vip25372BActivity.resources.getString(R.string.bui_memo25372_text_3_then)
            BillingSetPriceBoldRequest(
                this@Vip25372BActivity,
                this,
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
            ).post()
        }
        findViewById<TextView>(R.id.tv_price2).apply {
            // No separator is added: a code of USD and a price of 4.99 would read USD4.99.
            text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[0]).toResult() + BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[0]
                ).toResult()
        }
        findViewById<TextView>(R.id.tv_price3).apply {
            text =
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[2]).toResult() + BillingUIGetPriceBySkuRequest(
                    getSkuByPageType()[2]
                ).toResult()
        }
    }

    /**
     * A new array is built on every call; indices 0 to 2 are the ones read by the rows and price
     * labels.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("bird_sub_week", "bird_premium_yearly_7dt", "bird_sub_monthly", "bird_premium_yearly")
    }


}
