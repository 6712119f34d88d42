package com.zaldanor.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parts of a date as the app shows them, in the device's language.
 */
object DateTimeFormatter {
    /** The day of the month, e.g. "7". */
    fun getDay(date: Date): String = SimpleDateFormat("d", Locale.getDefault()).format(date)

    /** The month's name, e.g. "March". */
    fun getMonth(date: Date): String = SimpleDateFormat("MMMM", Locale.getDefault()).format(date)
}
