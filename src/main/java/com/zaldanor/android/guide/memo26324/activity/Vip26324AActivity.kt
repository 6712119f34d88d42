/*
 * Shows a subscription purchase screen with three plan rows that post purchase requests, plus
 * restore and close actions. On creation it inflates the layout, pads the scroll view for the
 * navigation bar, wires the click listeners, then fills in the prices. Each price is fetched per
 * SKU through billing request objects, paired with a currency code and symbol, and rounded up to a
 * whole number for yen- or won-style currencies. Click handlers and changePrice both read the
 * array from getSkuByPageType, so rows and prices match only by array index.
 */
package com.zaldanor.android.guide.memo26324.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencySymbolRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo26324.R
import com.zaldanor.android.guide.memo26324.databinding.BuiMemo26324ActivityVipABinding
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class Vip26324AActivity : BasePurchaseActivity() {

    private lateinit var binding : BuiMemo26324ActivityVipABinding

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BuiMemo26324ActivityVipABinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyNavigationBarPadding()
        initView()
        changePrice()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        binding.tvRestore.setOnClickListener {
            GuideRestoreRequest().post()
        }
        binding.tvClose.setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        binding.llWeekly.setOnClickListener {
            // Index 0 is also the SKU that changePrice shows in tvPrice2.
            val sku = getSkuByPageType()[0]
            GuidePurchaseRequest(sku = sku).post()
        }

        binding.llMonthly.setOnClickListener {
            // Index 2 pairs with tvPrice3 in changePrice.
            val sku = getSkuByPageType()[2]
            GuidePurchaseRequest(sku = sku).post()
        }

        binding.llTrail.setOnClickListener {
            // Index 1 pairs with tvPrice1, the bold price row.
            val sku = getSkuByPageType()[1]
            GuidePurchaseRequest(sku = sku).post()
        }
        // Data policy scrolling and link clicks are handled by posting request objects that carry
        // the views.
        BillingUIScrollToDataPolicyRequest(binding.svTop, binding.tvDataPolicy).post()
        BillingUISetPolicyClickRequest(this, binding.tvDataPolicy).post()
    }

    @SuppressLint("SetTextI18n")
    override fun changePrice() {
        val sku1 = getSkuByPageType()[1]
        val sku2 = getSkuByPageType()[0]
        val sku3 = getSkuByPageType()[2]
        //price
        val currency1 = getCurrencyDisplay(sku1)
        val currency2 = getCurrencyDisplay(sku2)
        val currency3 = getCurrencyDisplay(sku3)
        val price1 = formatPriceForDisplay(
            BillingUIGetPriceBySkuRequest(sku = sku1).toResult(),
            currency1
        )
        val price2 = formatPriceForDisplay(
            BillingUIGetPriceBySkuRequest(sku = sku2).toResult(),
            currency2
        )
        val price3 = formatPriceForDisplay(
            BillingUIGetPriceBySkuRequest(sku = sku3).toResult(),
            currency3
        )
        // The resource text is set before the bold request is posted with the same view, symbol
        // and price.
        binding.tvPrice1.text = resources.getString(R.string.bui_memo26324_text_3_then)
        BillingSetPriceBoldRequest(this, binding.tvPrice1, currency1.symbol, price1).post()
        // The symbol is prepended with no space, e.g. "¥" and "1200" give "¥1200".
        binding.tvPrice2.text = currency2.symbol + price2
        binding.tvPrice3.text = currency3.symbol + price3
    }

    override fun showBackPressedCloseRetain() = true

    /**
     * Callers address SKUs only by position, so reordering this array changes which plan each row
     * buys and prices.
     */
    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly_7dt",
            "bird_sub_monthly",
            "bird_sub_yearly"
        )
    }

    private data class CurrencyDisplay(
        val symbol: String,
        val code: String
    )

    private fun getCurrencyDisplay(sku: String): CurrencyDisplay {
        val currencyCode =
            BillingUIGetCurrencyCodeRequest(sku = sku).toResult().orEmpty().uppercase(Locale.US)
        val currencySymbol =
            BillingUIGetCurrencySymbolRequest(sku = sku).toResult().orEmpty().ifEmpty {
                resolveCurrencySymbolFromCode(currencyCode)
            }
        return CurrencyDisplay(symbol = currencySymbol, code = currencyCode)
    }

    private fun resolveCurrencySymbolFromCode(currencyCode: String): String {
        // Anything other than three letters, including an empty code, is returned as-is, so an
        // empty code gives an empty symbol.
        if (currencyCode.length != 3 || currencyCode.any { !it.isLetter() }) {
            return currencyCode
        }
        return runCatching {
            // For example, "USD" in an en_US default locale gives "$"; an unknown code throws, and
            // the code itself is returned.
            Currency.getInstance(currencyCode).getSymbol(Locale.getDefault())
        }.getOrElse { currencyCode }
    }

    private fun formatPriceForDisplay(
        rawPrice: String?,
        currencyDisplay: CurrencyDisplay
    ): String {
        val originPrice = rawPrice.orEmpty()
        // Other currencies keep the billing string unchanged, with its own formatting.
        if (!isIntegerCurrency(currencyDisplay.code, currencyDisplay.symbol)) {
            return originPrice
        }
        // An unparseable price (e.g. not loaded yet) is shown unchanged
        val normalizedPrice = runCatching {
            NumberFormat.getInstance(Locale.getDefault()).parse(originPrice)?.toDouble()
                ?: originPrice.toDoubleOrNull()
        }.getOrNull() ?: return originPrice
        // CEILING rounds any fraction up, e.g. 1200.5 becomes "1201". toPlainString avoids
        // exponent notation.
        return BigDecimal(normalizedPrice)
            .setScale(0, RoundingMode.CEILING)
            .toPlainString()
    }

    private fun isIntegerCurrency(currencyCode: String, currencySymbol: String): Boolean {
        return when {
            currencyCode == "JPY" || currencyCode == "KRW" -> true
            // The symbol is checked only when the code is blank, so a known non-integer code never
            // counts as integer.
            currencyCode.isBlank() -> currencySymbol in setOf("¥", "￥", "₩")
            else -> false
        }
    }

    private fun applyNavigationBarPadding() {
        // The base padding is captured once, so repeated inset dispatches add to it instead of
        // accumulating.
        val originalPaddingBottom = binding.svTop.paddingBottom
        binding.svTop.clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(binding.svTop) { view, insets ->
            view.updatePadding(bottom = originalPaddingBottom + insets.systemWindowInsetBottom)
            insets
        }
        // This forces a dispatch, so the listener runs even if insets were already applied.
        ViewCompat.requestApplyInsets(binding.svTop)
    }
}
