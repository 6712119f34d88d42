/*
 * Shows a retention offer screen inside the BaseDetainActivity flow. On creation it fills the
 * day-count texts and wires the restore, close and trial buttons to base-class actions. It then
 * renders the price line. changePrice asks the billing requests for the current SKU's currency
 * symbol and localized price, reformats them, and bolds and colors the amount inside the sentence.
 */
package com.zaldanor.android.detain.memo26920.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencySymbolRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.detain.base.BaseDetainActivity
import com.zaldanor.android.detain.memo26920.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

class Detain26920AActivity : BaseDetainActivity() {
    override fun getLogPageName(): String {
        return "detain_26920a"
    }

    override fun getLayoutId(): Int {
        return R.layout.detain_memo26920_activity_a
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        super.doCreateView(savedInstanceState)
        // The day numbers are passed as strings into the format placeholders of the string
        // resources.
        findViewById<TextView>(R.id.tv_title2).text =
            getString(R.string.detain_memo26920_text_day_1_day_6, "1", "6")
        findViewById<TextView>(R.id.tv_title3).text =
            getString(R.string.detain_memo26920_text_day_7, "7")
        findViewById<TextView>(R.id.tv_content3).text =
            getString(R.string.detain_memo26920_you_will_be_charged_cancel_anytime_24_hours_before, "24")
        findViewById<TextView>(R.id.detain_memo26920_tv_restore).setOnClickListener {
            restoreClick()
        }
        findViewById<ImageView>(R.id.detain_memo26920_iv_close).setOnClickListener {
            closeClick()
        }

        findViewById<TextView>(R.id.tv_start_my_free_trial).setOnClickListener {
            // The purchase request is posted for whatever SKU is current at click time, before the
            // tap is tracked.
            GuidePurchaseRequest(getCurrentSku()).post()
            trackContinue()
        }
        // Runs last, so every view it looks up is already bound.
        changePrice()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The tracking call runs after the base handling, and then finish closes the screen.
        trackBackPressed()
        finish()
    }

    override fun changePrice() {
        val skuId = getCurrentSku()
        // orEmpty turns a missing symbol or price into "". An empty price then fails to parse and
        // takes the fallback in formatPriceForUi.
        val symbol = BillingUIGetCurrencySymbolRequest(skuId).toResult().orEmpty()
        val localizedPrice = BillingUIGetPriceBySkuRequest(skuId).toResult().orEmpty()
        val (displaySymbol, displayPrice) = formatPriceForUi(symbol, localizedPrice)

        val textView = findViewById<TextView>(R.id.tv_then_s_year)
        // The template receives displaySymbol, which is the symbol joined to the amount.
        // displayPrice is the part that gets styled afterwards.
        val content = getString(
            R.string.detain_memo26920_text_then_s_year_cancel_anytime,
            displaySymbol
        )
        textView.text = getBoldAndColorText(
            content,
            displayPrice,
            R.color.color_333333
        )
    }

    private fun formatPriceForUi(symbol: String, localizedPrice: String): Pair<String, String> {
        val numberFormat = NumberFormat.getInstance(Locale.getDefault())
        // NumberFormat.parse throws when the text does not start with a number, for example
        // "$4.99". runCatching turns that into null, and the fallback returns the raw price with
        // the symbol prepended. The raw price is also returned alone, for styling.
        val amount = runCatching { numberFormat.parse(localizedPrice)?.toDouble() }.getOrNull()
            ?: return Pair(if (symbol.isNotEmpty()) "$symbol$localizedPrice" else localizedPrice, localizedPrice)

        val formattedAmount = if (isIntegerCurrencySymbol(symbol)) {
            // These currencies are shown without decimals and rounded up, so 1234.2 becomes 1235.
            // With a grouping locale such as English, that is formatted as "1,235".
            val scaled = BigDecimal.valueOf(amount).setScale(0, RoundingMode.CEILING)
            NumberFormat.getIntegerInstance(Locale.getDefault()).format(scaled.toLong())
        } else {
            // Other currencies always get two decimals with the locale's separator, so 4.5 becomes
            // "4.50", or "4,50" under a German locale.
            String.format(Locale.getDefault(), "%.2f", amount)
        }
        return Pair("$symbol$formattedAmount", formattedAmount)
    }

    private fun isIntegerCurrencySymbol(symbol: String): Boolean {
        // Only an exact match counts, so a symbol with extra characters around it gets two
        // decimals.
        return symbol == "¥" || symbol == "￥" || symbol == "₩"
    }

    private fun getBoldAndColorText(
        text: String, content: String,
        @ColorRes
        colorId: Int
    ): SpannableStringBuilder {
        if (content.isBlank()) return SpannableStringBuilder(text)
        // Only the first occurrence is styled. If the amount is blank or absent from the text, the
        // text comes back unstyled.
        val startIndex = text.indexOf(content)
        if (startIndex < 0) return SpannableStringBuilder(text)
        // For the text "then $9.99/year" and the content "9.99", the start is 6 and the end is the
        // exclusive index 10.
        val endIndex = startIndex + content.length
        return SpannableStringBuilder(text).apply {
            // Exclusive bounds keep text inserted at either edge of the span from picking up the
            // style.
            setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@Detain26920AActivity, colorId)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
