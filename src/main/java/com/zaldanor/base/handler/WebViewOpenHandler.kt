/*
 * Opens a web page in WebViewFragment when a route post arrives, passing the URL, title, headers,
 * billing flag and cache setting carried by a WebViewOpenRequest.
 */
package com.zaldanor.base.handler

import android.app.Activity
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.webview.UrlWebView
import com.zaldanor.android.core.route.webview.WebViewOpenRequest
import com.zaldanor.android.web.WebViewFragment

class WebViewOpenHandler : RouteHandler<String> {
    override fun getUrl(): String = UrlWebView.URL_OPEN

    override fun post(request: RouteRequest<String>) {
        // Requests of any other type are ignored without error.
        if (request is WebViewOpenRequest) {
            // The peeked context must be an Activity; if it is absent or of another kind, no page
            // is opened.
            val activity = AppContext.peekContext() as? Activity
            if (activity != null) {
                WebViewFragment.open(
                    activity,
                    request.webUrl,
                    request.title,
                    request.headers,
                    request.isBilling,
                    request.cache
                )
            }
        }
    }
}
