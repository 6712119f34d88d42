package com.zaldanor.base.utils

import java.text.DateFormat
import java.util.Date

/**
 * Dates as the app shows them.
 */
object DateUtils {
    /**
     * The day of [date] in the device's language, e.g. "May 4, 2024"; "" for no date.
     */
    fun formatDate(date: Date?): String = date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""
}
