/*
 * Builds a retention screen that offers a free trial, fills its day and hour texts, shows the
 * price in bold, and handles restore, close and purchase taps. doCreateView sets the texts, calls
 * changePrice once, then wires the buttons. changePrice reads the currency symbol and localized
 * price for currentSku through billing requests, reformats the price, and posts a bold-price
 * request for tvThenSYear.
 */
package com.zaldanor.android.retain.memo26627.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencySymbolRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.retain.base.activity.BaseRetainActivity
import com.zaldanor.android.retain.memo26627.R
import com.zaldanor.android.retain.memo26627.databinding.RetainMemo26627ActivityABinding
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

class Retain26627AActivity : BaseRetainActivity<RetainMemo26627ActivityABinding>() {
    override val logPageName: String = "retain_26627a"
    override val viewBinding: RetainMemo26627ActivityABinding
        get() = RetainMemo26627ActivityABinding.inflate(layoutInflater)

    override fun changePrice() {
        // With no current sku the price label is left as it is.
        val sku = currentSku ?: return
        // A missing or blank symbol falls back to "$", so the label always gets a prefix.
        val currencySymbol = BillingUIGetCurrencySymbolRequest(sku).toResult()?.trim().orEmpty()
            .ifEmpty { "$" }
        val localizedPrice = BillingUIGetPriceBySkuRequest(sku).toResult().orEmpty()
        val displayPrice = formatPriceForDisplay(currencySymbol, localizedPrice)
        BillingSetPriceBoldRequest(
            this as FragmentActivity,
            binding.tvThenSYear,
            "$currencySymbol ",
            displayPrice
        ).post()
    }

    private fun formatPriceForDisplay(currencySymbol: String, localizedPrice: String): String {
        // NumberFormat.parse throws when the string does not begin with a number; runCatching
        // turns that into null, so such input shows as 0.0.
        val price = runCatching {
                NumberFormat.getInstance(Locale.getDefault()).parse(localizedPrice)?.toDouble()
            }.getOrNull()
            ?: 0.0
        // Yen and won are shown without decimals, rounded up.
        return when (currencySymbol) {
            "¥",
            "₩" -> {
                // CEILING rounds any fraction up, so 1200.3 with "¥" becomes 1201, then grouped
                // per locale, e.g. "1,201" in a US locale.
                val rounded = BigDecimal.valueOf(price).setScale(0, RoundingMode.CEILING).toLong()
                NumberFormat.getIntegerInstance(Locale.getDefault()).format(rounded)
            }

            else -> String.format(Locale.getDefault(), "%.2f", price)
        }
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        super.doCreateView(savedInstanceState)
        binding.run {
            tvTitle2.text =
                getString(R.string.retain_memo26627_text_day_1_day_6, "1", "6")
            tvTitle3.text =
                getString(R.string.retain_memo26627_text_day_7, "7")
            tvContent3.text =
                getString(R.string.retain_memo26627_you_will_be_charged_cancel_anytime_24_hours_before, "24")

            changePrice()

            retainMemo26627TvRestore.setOnClickListener {
                restoreClick()
            }
            retainMemo26627IvClose.setOnClickListener {
                closeClick()
            }
            tvStartMyFreeTrial.setOnClickListener {
                // The purchase is posted and continue tracked only when a sku exists, so a tap
                // without one does nothing.
                currentSku?.let { sku ->
                    GuidePurchaseRequest(sku).post()
                    trackContinue()
                }
            }
        }
    }

}
