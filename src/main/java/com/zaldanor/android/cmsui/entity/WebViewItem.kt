/*
 * A CMS section that shows a web page. render turns on JavaScript, adds a cms object whose
 * postMessage turns JSON into JsData for itemClick, reports page finish and main-frame load errors
 * to the other two listeners, and loads url. The listeners are read when each event fires, so ones
 * set after render still apply.
 */
package com.zaldanor.android.cmsui.entity

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.cmsui.R
import com.zaldanor.android.cmsui.model.JsData
import org.json.JSONException
import org.json.JSONObject

/**
 * A CMS page's web section: loads the page's address; the page's script reports taps through
 * window.cms.postMessage(json) (JsData).
 */
class WebViewItem(
    val url: String,
    val feedBackEnable: Boolean,
    val downloadEnable: Boolean,
    pageName: String
) : BaseItem(pageName) {
    var itemClick: ClickListener<JsData>? = null
    var loadFinisListener: ClickListener<Any>? = null
    var loadFailedListener: ClickListener<Any>? = null

    override fun getLayoutId() = R.layout.cms_web_view_item

    @SuppressLint("SetJavaScriptEnabled")
    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        val webView = helper.getView<WebView>(R.id.web_view)
        // A recycled view already at this url is left alone, so binding it again does not reload
        // the page.
        if (webView.url == url) return
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(json: String) {
                // Text that is not a JSON object is dropped.
                val obj = try { JSONObject(json) } catch (e: JSONException) { return }
                // JavaScript interface calls arrive off the main thread, so the listener call is
                // posted to the view.
                webView.post { itemClick?.onClick(webView, JsData(obj)) }
            }
        }, "cms")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                loadFinisListener?.onClick(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failures of sub-resources such as images are ignored.
                if (request.isForMainFrame) loadFailedListener?.onClick(view, error)
            }
        }
        webView.loadUrl(url)
    }
}
