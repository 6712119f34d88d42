package com.zaldanor.android.core.route.webview

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the webview module.
 */
object UrlWebView {
    const val URL_OPEN = Consts.SCHEME_CONSUMER + "webview/open"
}
