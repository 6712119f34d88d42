package com.zaldanor.android.core.route.webview

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens [webUrl] in the app's web view, titled [title].
 */
class WebViewOpenRequest(
    val webUrl: String,
    val title: String,
    val headers: Map<String, String>? = null,
    val isBilling: Boolean = false,
    val cache: Boolean = true
) : RouteRequest<String>(UrlWebView.URL_OPEN)
