package com.zaldanor.android.core.data

import android.os.Bundle

/**
 * A Bundle of log-event parameters, like bundleOf: numbers and booleans keep their type, null
 * stays null, and any other value is put as its text.
 */
fun logEventBundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        when (value) {
            null -> putString(key, null)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            else -> putString(key, value.toString())
        }
    }
}
