/*
 * Replacement for the members of the AgentWeb library that the app's WebBrowser calls (AgentWeb
 * is not served by the registries this build reaches): a WebView put into a parent view, under a
 * thin progress line of the given colour, with the page's lifecycle and back key.
 */
package com.just.agentweb

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

class AgentWeb private constructor(val webView: WebView) {
    val webLifeCycle = WebLifeCycle(webView)

    fun ready(): AgentWeb = this

    fun go(url: String): AgentWeb {
        webView.loadUrl(url)
        return this
    }

    /** Back goes back in the page's history while it has one. */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    class WebLifeCycle(private val webView: WebView) {
        fun onResume() = webView.onResume()
        fun onPause() = webView.onPause()
        fun onDestroy() {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    class Builder(private val fragment: Fragment) {
        private var parent: ViewGroup? = null
        private var params: ViewGroup.LayoutParams? = null
        private var indicatorColor = 0
        private var indicatorHeight = 0
        private var chromeClient: WebChromeClient? = null
        private var webView: WebView? = null

        fun setAgentWebParent(parent: ViewGroup, params: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            this.params = params
        }

        fun setIndicatorColorWithHeight(color: Int, heightDp: Int) = apply {
            indicatorColor = color
            indicatorHeight = heightDp
        }

        fun setWebChromeClient(client: WebChromeClient) = apply { chromeClient = client }

        fun setWebView(view: WebView) = apply { webView = view }

        fun createAgentWeb(): AgentWeb {
            val context = fragment.requireContext()
            val view = webView ?: WebView(context)
            val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val line = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                max = 100
                progressTintList = android.content.res.ColorStateList.valueOf(indicatorColor)
            }
            val height = (indicatorHeight * context.resources.displayMetrics.density).toInt()
            box.addView(line, LinearLayout.LayoutParams(-1, height))
            box.addView(view, LinearLayout.LayoutParams(-1, -1))
            parent?.addView(box, params)
            val client = chromeClient
            view.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    line.progress = newProgress
                    line.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                    client?.onProgressChanged(view, newProgress)
                }
            }
            view.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    line.visibility = View.VISIBLE
                }
            }
            return AgentWeb(view)
        }
    }

    companion object {
        fun with(fragment: Fragment) = Builder(fragment)
    }
}
