/*
 * Currency helpers built on java.util.Currency and the default locale: symbol lookup, locale-aware
 * parsing, and rounding rules that depend on whether the currency has zero fraction digits.
 */
package com.zaldanor.android.guide.memo50480.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToInt

object VIP50480PriceFormat {

    /** 返回币种符号，无法识别时返回原币种代码 */
    fun currencySymbol(isoCode: String): String {
        // Unknown or malformed codes make getInstance throw, so the code itself is returned.
        return runCatching {
            val c = Currency.getInstance(isoCode)
            c.getSymbol(Locale.getDefault())
        }.getOrElse { isoCode }
    }

    /** 将本地化金额字符串解析为 Double（支持千分位/小数点格式差异） */
    fun parseLocalizedAmount(text: String): Double {
        val nf = NumberFormat.getNumberInstance(Locale.getDefault())
        // Unparsable text yields 0.0; parsing stops at the first character it does not recognise.
        return runCatching { nf.parse(text)?.toDouble() }.getOrNull() ?: 0.0
    }

    /** 判断币种是否为无小数位的整数币种（JPY、KRW 等） */
    fun isIntegerCurrency(isoCode: String): Boolean {
        // Unknown codes are treated as decimal currencies.
        return runCatching {
            val c = Currency.getInstance(isoCode)
            c.defaultFractionDigits == 0
        }.getOrDefault(false)
    }

    /**
     * 按币种要求：
     * - 小数币种：两位小数、向上取整（CEILING）并确保至少为 0.1
     * - 整数币种（如 JPY）：向上取整为整数，且至少为 1
     */
    fun formatAverageAmount(amount: Double, isoCode: String): String {
        val isInt = isIntegerCurrency(isoCode)
        val scale = if (isInt) 0 else 2
        val minPositive = if (isInt) 1.0 else 0.1
        // Rounds up, then raises the result to the minimum. For example, 3.141 USD gives 3.15, 0.0
        // USD gives 0.1 and 12.2 JPY gives 13; negative amounts also become the minimum.
        val rounded = BigDecimal.valueOf(amount)
            .setScale(scale, RoundingMode.CEILING)
            .toDouble()
            .coerceAtLeast(minPositive)
        return if (isInt) rounded.roundToInt().toString()
        else String.format(Locale.getDefault(), "%.2f", rounded)
    }

    /**
     * 按币种要求格式化完整金额：
     * - 小数币种：两位小数（HALF_UP舍入）。例如 12.81
     * - 整数币种：整数（HALF_UP舍入）。例如 100、430
     */
    fun formatWholeAmount(amount: Double, isoCode: String): String {
        val isInt = isIntegerCurrency(isoCode)
        return if (isInt) {
            // Rounds the decimal form of the double half-up, so 429.5 JPY gives 430.
            BigDecimal.valueOf(amount).setScale(0, RoundingMode.HALF_UP).toInt().toString()
        } else {
            // With two decimals, 12.805 gives 12.81; the decimal separator follows the default
            // locale.
            val v = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP)
            String.format(Locale.getDefault(), "%.2f", v)
        }
    }
}
