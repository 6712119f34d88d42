package com.zaldanor.android.talralia.payment.detain

import com.zaldanor.android.core.utils.data.PersistData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Caps the retain page that a closing purchase page offers: once a day.
 */
object DetainUtil {
    private const val KEY_RETAIN_SHOWN_DAY = "key_retain_shown_day"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun canShowRetain(): Boolean = PersistData.get<String>(KEY_RETAIN_SHOWN_DAY) != today()

    fun recordRetainShow() {
        PersistData.set(KEY_RETAIN_SHOWN_DAY, today())
    }
}
