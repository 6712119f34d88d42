/*
 * Runs a retention purchase screen on BaseDetainActivity, supplying its layout id and log page
 * name and showing the price line for currentSku. On creation it runs the base setup, attaches
 * restore, close and continue handlers, then calls changePrice. changePrice formats the currency
 * code and price into a string resource and hands the result to getBoldAndColorText, which styles
 * only the price. Continue posts a purchase request for currentSku before tracking it, and back
 * press tracks the event and then finishes.
 */
package com.zaldanor.android.detain.memo20155.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.detain.base.BaseDetainActivity
import com.zaldanor.android.detain.memo20155.R
import kotlinx.android.synthetic.main.detain_memo20155_activity_a.*

/**
 * 付费挽留 - 内购页 - 常规标准
 */
class Detain20155AActivity : BaseDetainActivity() {

    override fun getLayoutId() = R.layout.detain_memo20155_activity_a

    override fun getLogPageName(): String = "detain_20155a"

    // Returns text with content in bold and tinted by the color resource id; if content is not
    // found, text comes back unstyled. Example: text "then USD 9.99 a year" with content "9.99"
    // gives "then USD " plain, "9.99" styled and " a year" plain.
    private fun getBoldAndColorText(text: String, content: String, color: Int
    ): SpannableStringBuilder {
        if (text.contains(content)) {
            val startText = text.split(content)[0]
            val endText = text.split(content)[1]

            val contentBuilder = SpannableStringBuilder(startText)
            val boldText = SpannableStringBuilder(content)

            val boldSpan = StyleSpan(Typeface.BOLD) // 粗体，您也可以使用Typeface.ITALIC斜体

            val colorSpan = ForegroundColorSpan(resources.getColor(color)) // 颜色由resources.getColor(color)定义
            // Both spans cover exactly the content range, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them
            // from spreading onto text appended at either edge.
            boldText.setSpan(
                boldSpan,
                0,
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            boldText.setSpan(
                colorSpan,
                0,
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            contentBuilder.append(boldText).append(SpannableStringBuilder(endText))
            return contentBuilder
        }

        return SpannableStringBuilder(text)
    }

    override fun changePrice() {
        val price = "${BillingUIGetCurrencyCodeRequest(currentSku).toResult()} ${
            BillingUIGetPriceBySkuRequest(
                currentSku
            ).toResult()
        }"
        // Only the bare price is highlighted, so the currency code ahead of it keeps the normal
        // style.
        detain_memo20155_tv_then_year_price.text = getBoldAndColorText(
            getString(R.string.detain_memo20155_then_year_cancel_anytime, price),
            BillingUIGetPriceBySkuRequest(currentSku).toResult().toString(),
            R.color.detain_memo20155_color_333333
        )
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        super.doCreateView(savedInstanceState)
        detain_memo20155_tv_restore.setOnClickListener { restoreClick() }
        detain_memo20155_iv_close.setOnClickListener { closeClick() }
        detain_memo20155_tv_detain_continue.setOnClickListener {
            GuidePurchaseRequest(currentSku).post()
            trackContinue()
        }
        changePrice()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        trackBackPressed()
        finish()
    }
}
