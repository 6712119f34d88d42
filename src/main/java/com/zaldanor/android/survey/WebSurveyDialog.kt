package com.zaldanor.android.survey

import android.app.Dialog
import android.content.Context
import android.webkit.WebView
import com.zaldanor.android.core.app.AppContext

/**
 * The web survey: the page of the app's setting WEB_SURVEY_URL in a dialog; [onClosed] runs when
 * it closes.
 */
class WebSurveyDialog(context: Context, private val onClosed: () -> Unit) : Dialog(context) {
    companion object {
        /** Shown to non-members on their own pictures, and only when a survey page is set. */
        fun needShow(isVip: Boolean, isSample: Boolean): Boolean =
            !isVip && !isSample && AppContext.getConfig("WEB_SURVEY_URL").isNotEmpty()
    }

    init {
        setContentView(WebView(context).apply { loadUrl(AppContext.getConfig("WEB_SURVEY_URL")) })
        setOnDismissListener { onClosed() }
    }
}
