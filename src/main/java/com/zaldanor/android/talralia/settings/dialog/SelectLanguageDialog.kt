package com.zaldanor.android.talralia.settings.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zaldanor.android.talralia.settings.R
import java.util.Locale

/**
 * Lists the languages the app is offered in; picking one hands its locale to the listener.
 */
class SelectLanguageDialog {
    private val locales = listOf(Locale.ENGLISH, Locale.GERMAN, Locale.FRENCH, Locale("es"), Locale.JAPANESE)
    private var listener: ((Locale) -> Unit)? = null

    fun setListener(listener: (Locale) -> Unit): SelectLanguageDialog {
        this.listener = listener
        return this
    }

    /** A null context shows nothing. */
    fun show(context: Context?) {
        context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.setting_text_language)
            .setItems(locales.map { it.getDisplayLanguage(it) }.toTypedArray()) { _, which -> listener?.invoke(locales[which]) }
            .show()
    }
}
