/*
 * Formats milliseconds as mm:ss, clamping negatives to zero; e.g. 125900 gives 02:05.
 */
package com.zaldanor.android.talralia.recognize.utils

import kotlin.math.max

object TimeUtils {
    fun getFormattedTime(millisecond: Long): String {
        val total = max(0L, millisecond) / 1000
        val minute = total / 60
        val second = total % 60

        return String.format("%02d:%02d", minute, second)
    }
}
