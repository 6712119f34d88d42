package com.zaldanor.utils.stability

import android.util.Log

/**
 * Logs its arguments joined by spaces; a Throwable is written with its stack trace.
 */
object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun e(vararg messages: Any?) {
        Log.e(TAG, join(messages))
    }

    @JvmStatic
    fun d(message: String) = d(*arrayOf<Any?>(message))

    fun d(vararg messages: Any?) {
        Log.d(TAG, join(messages))
    }

    @JvmStatic
    fun i(vararg messages: Any?) {
        Log.i(TAG, join(messages))
    }

    private fun join(messages: Array<out Any?>): String =
        messages.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }
}
