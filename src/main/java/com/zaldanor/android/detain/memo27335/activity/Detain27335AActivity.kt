/*
 * Runs a retention purchase screen on BaseDetainActivity and looks up each view with findViewById.
 * On creation it runs the base setup, fills two titles and a notice by passing fixed numbers into
 * format strings, attaches restore, close and purchase handlers, then calls changePrice.
 * changePrice formats the currency code and price into a string resource and hands the result to
 * getBoldAndColorText, which bolds and tints only the price. Back press tracks the event and then
 * finishes.
 */
package com.zaldanor.android.detain.memo27335.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.detain.base.BaseDetainActivity
import com.zaldanor.android.detain.memo27335.R

/**
 * 付费挽留 - 内购页 - 常规标准
 */
class Detain27335AActivity : BaseDetainActivity() {

    override fun getLayoutId() = R.layout.detain_memo27335_activity_a

    override fun getLogPageName(): String = "detain_27335a"

    /**
     * Splits text around content and rebuilds it with content in bold and in the given color
     * resource; text without content is returned unstyled. Example: "then EUR 4.99" with content
     * "4.99" gives plain "then EUR " followed by styled "4.99".
     */
    private fun getBoldAndColorText(text: String, content: String, color: Int
    ): SpannableStringBuilder {
        if (text.contains(content)) {
            val startText = text.split(content)[0]
            val endText = text.split(content)[1]

            val contentBuilder = SpannableStringBuilder(startText)
            val boldText = SpannableStringBuilder(content)

            val boldSpan = StyleSpan(Typeface.BOLD) // 粗体，您也可以使用Typeface.ITALIC斜体

            val colorSpan = ForegroundColorSpan(resources.getColor(color)) // 颜色由resources.getColor(color)定义
            boldText.setSpan(
                boldSpan,
                0,
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both spans run from 0 to content.length of the isolated content, so only the matched
            // characters are styled.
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
        // The bare price is the highlighted part, so the currency code before it stays unstyled.
        findViewById<TextView>(R.id.tv_then_s_year).text = getBoldAndColorText(
            getString(R.string.detain_memo27335_text_then_s_year_cancel_anytime, price),
            BillingUIGetPriceBySkuRequest(currentSku).toResult().toString(),
            R.color.color_333333
        )
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        super.doCreateView(savedInstanceState)
        // The numbers are passed as string format arguments; for example, "1" and "6" fill this
        // resource's two placeholders.
        findViewById<TextView>(R.id.tv_title2).text = getString(R.string.detain_memo27335_text_day_1_day_6, "1", "6")
        findViewById<TextView>(R.id.tv_title3).text = getString(R.string.detain_memo27335_text_day_7, "7")
        findViewById<TextView>(R.id.tv_content3).text = getString(R.string.detain_memo27335_you_will_be_charged_cancel_anytime_24_hours_before, "24")
        findViewById<TextView>(R.id.detain_memo27335_tv_restore).setOnClickListener { restoreClick() }
        findViewById<ImageView>(R.id.detain_memo27335_iv_close).setOnClickListener { closeClick() }
        // Posts the purchase request for currentSku, then records the continue event.
        findViewById<TextView>(R.id.tv_start_my_free_trial).setOnClickListener {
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
