/*
 * Rounds JPY and KRW display prices up to a whole number and returns any other input unchanged.
 */
package com.zaldanor.android.guide.memo26675.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * 价格展示工具：对已本地化格式化的价格串，仅在 JPY、KRW 市场做展示层取整（向上取整）。
 */
object Vip26675PriceDisplay {
    /**
     * @param currencyCode ISO 4217，如 JPY、KRW
     * @param localizedPrice 已本地化格式化的价格串
     */
    fun formatLocalizedAmount(currencyCode: String?, localizedPrice: String?): String {
        val raw = localizedPrice.orEmpty()
        if (raw.isEmpty()) return raw
        val currency = currencyCode.orEmpty()
        if (currency != "JPY" && currency != "KRW") return raw
        // Parsing uses the default locale and reads only a leading number; text that fails to
        // parse comes back as it was.
        val n = runCatching {
            NumberFormat.getInstance(Locale.getDefault()).parse(raw)?.toDouble()
        }.getOrNull() ?: return raw
        // CEILING turns 1234.5 into 1235, formatted with default-locale grouping ("1,235" in US
        // English) and without any currency symbol.
        val rounded = BigDecimal.valueOf(n).setScale(0, RoundingMode.CEILING)
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(rounded.toLong())
    }
}
