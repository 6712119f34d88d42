package com.zaldanor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web view that opens the links of its pages in itself.
 */
class FixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        webViewClient = WebViewClient()
    }
}
