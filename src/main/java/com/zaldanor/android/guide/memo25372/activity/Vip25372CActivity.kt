/*
 * Builds another variant of the subscription paywall with the same flow: onCreate inflates its own
 * layout, wires restore, close, three plan rows and the data policy link, then fills the price
 * labels. Rows and labels share indices into getSkuByPageType, so its order decides which product
 * each row buys and which price each label shows. Unlike the B screen, initView applies no tag
 * highlighting, and setTextColor here adds only a color span, using a different color resource.
 */
package com.zaldanor.android.guide.memo25372.activity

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
import com.zaldanor.android.guide.memo25372.R

class Vip25372CActivity : BasePurchaseActivity() {

    override fun showBackPressedCloseRetain() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initView and changePrice look every view up in it.
        setContentView(R.layout.bui_memo25372_activity_vip_c)
        initView()
        changePrice()
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_restore).setOnClickListener {
            GuideRestoreRequest().post()
        }

        // Tracking runs before the close request is posted.
        findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }

        // Weekly uses index 0, trial index 1 and monthly index 2, the same indices changePrice
        // reads for the labels.
        findViewById<LinearLayout>(R.id.ll_weekly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[0]).post()
        }

        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[2]).post()
        }

        findViewById<LinearLayout>(R.id.ll_trail).setOnClickListener {
            GuidePurchaseRequest(getSkuByPageType()[1]).post()
        }

        // The scroll request gets the top scroll view and the policy view; the click request gets
        // this activity and that same policy view.
        BillingUIScrollToDataPolicyRequest(
            findViewById(R.id.sv_top),
            findViewById(R.id.tv_data_policy)
        ).post()
        BillingUISetPolicyClickRequest(
            this,
            findViewById(R.id.tv_data_policy)
        ).post()
    }

    /**
     * Colors the first occurrence of strMessage; no bold span is added here. Example: text "Save
     * now" with tag "now" gives the range 5 to 8. Empty text, an empty tag or no match leave the
     * view unchanged.
     */
    private fun setTextColor(mTextView: TextView, strMessage: String) {
        val htmlContent = mTextView.text
        if (htmlContent.isNotEmpty()) {
            if (strMessage.isNotEmpty() && htmlContent.contains(strMessage)) {
                // SpannableString keeps spans already on the text, so earlier styling is not lost.
                val spannablestring = SpannableString(htmlContent)
                spannablestring.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.bui_memo25372_color_003CD7)),
                    htmlContent.indexOf(strMessage),
                    htmlContent.indexOf(strMessage) + strMessage.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                mTextView.text = spannablestring
            }
        }
    }

    /**
     * Scales the first occurrence of strMessage to 1.23 times, so on a 20sp label the match shows
     * at about 24.6sp; the empty and no-match rules match setTextColor.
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
     * tv_price1 gets a fixed string and is handed to BillingSetPriceBoldRequest with the trial
     * SKU's currency and price; the other two labels show weekly and monthly prices as code plus
     * amount.
     */
    override fun changePrice() {
        findViewById<TextView>(R.id.tv_price1).apply {
            text = this@Vip25372CActivity.resources.getString(R.string.bui_memo25372_text_3_then)
            BillingSetPriceBoldRequest(
                this@Vip25372CActivity,
                this,
                BillingUIGetCurrencyCodeRequest(getSkuByPageType()[1]).toResult(),
                BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()
            ).post()
        }
        findViewById<TextView>(R.id.tv_price2).apply {
            // Currency code and price are joined with no separator, so USD and 4.99 give USD4.99.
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
     * A new array is built on every call; only indices 0 to 2 are read on this screen.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf("bird_sub_week", "bird_premium_yearly_7dt", "bird_sub_monthly", "bird_premium_yearly")
    }


}
