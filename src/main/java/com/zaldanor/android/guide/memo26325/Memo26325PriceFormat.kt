/*
 * Turns an ISO currency code and a locale-formatted price string into display text. The symbol
 * comes from java.util.Currency for the default locale. The amount is parsed with the
 * default-locale NumberFormat, then shown rounded up to a whole number for four listed currencies,
 * or with two decimals otherwise.
 */
package com.zaldanor.android.guide.memo26325

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * 用 ISO + 本地化总价推导展示用货币符号与金额。
 */
object Memo26325PriceFormat {

    fun currencySymbolFromIso(iso: String?): String {
        if (iso.isNullOrBlank()) return ""
        return runCatching {
            // An unknown code makes getInstance throw, so the raw code is used as the symbol.
            Currency.getInstance(iso.uppercase(Locale.US)).getSymbol(Locale.getDefault())
        }.getOrDefault(iso)
    }

    fun isIntegerCurrency(iso: String?): Boolean =
        when (iso?.uppercase(Locale.US)) {
            "JPY", "KRW", "CLP", "VND" -> true
            else -> false
        }

    fun parseLocalizedAmount(localized: String?): Double {
        val trimmed = localized?.trim().orEmpty()
        if (trimmed.isEmpty()) return 0.0
        try {
            // A string whose start is not a number, such as one led by a currency sign, fails to
            // parse and yields 0.0.
            return NumberFormat.getInstance(Locale.getDefault()).parse(trimmed)?.toDouble() ?: 0.0
        } catch (_: Exception) {
        }
        return 0.0
    }

    fun formatAmountForDisplay(iso: String?, localizedPrice: String?): String {
        val amount = parseLocalizedAmount(localizedPrice)
        return if (isIntegerCurrency(iso)) {
            // CEILING rounds up, so 1200.3 becomes 1201.
            BigDecimal.valueOf(amount).setScale(0, RoundingMode.CEILING).toInt().toString()
        } else {
            String.format(Locale.getDefault(), "%.2f", amount)
        }
    }

    fun displayPrice(iso: String?, localizedPrice: String?): String =
        currencySymbolFromIso(iso) + formatAmountForDisplay(iso, localizedPrice)
}
