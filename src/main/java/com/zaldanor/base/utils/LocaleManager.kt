package com.zaldanor.base.utils

import android.content.res.Resources
import java.util.Locale

/**
 * The locale that the app's resources are shown in.
 */
class LocaleManager {
    companion object {
        @JvmStatic
        fun getLocale(res: Resources): Locale = res.configuration.locales[0] ?: Locale.getDefault()
    }
}
