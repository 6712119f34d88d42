package com.zaldanor.base.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.zaldanor.android.core.app.AppContext
import java.util.Locale

/**
 * The locale that the app's resources are shown in.
 */
class LocaleManager {
    /** The locale the user chose, else the system's. */
    val currentLocale: Locale
        get() = savedLocale(AppContext.peekContext())

    /** The country of the current locale, else the system's country. */
    val country: String
        get() = currentLocale.country.ifEmpty { systemLocale().country }

    fun getLanguage(): String = currentLocale.language

    /**
     * Applies the saved locale to the context's resources and returns a context that shows it.
     */
    fun setLocale(context: Context): Context = updateResources(context, savedLocale(context))

    /**
     * Saves the locale as the user's choice and applies it like setLocale.
     */
    fun setNewLocale(context: Context, locale: Locale): Context {
        preferences(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply()
        return updateResources(context, locale)
    }

    private fun savedLocale(context: Context): Locale =
        preferences(context).getString(KEY_LANGUAGE, null)?.let { Locale.forLanguageTag(it) } ?: systemLocale()

    private fun systemLocale(): Locale = Resources.getSystem().configuration.locales[0]

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    companion object {
        private const val PREFERENCES_NAME = "locale_manager"
        private const val KEY_LANGUAGE = "key_language"

        @get:JvmName("instance")
        val instance: LocaleManager by lazy { LocaleManager() }

        @JvmStatic
        fun getInstance(): LocaleManager = instance

        @JvmStatic
        fun getLocale(res: Resources): Locale = res.configuration.locales[0] ?: Locale.getDefault()
    }
}
