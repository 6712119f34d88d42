/*
 * Clickable text span that posts a web view request with its URL and title, and ignores rapid
 * repeat clicks.
 */
package com.zaldanor.android.talralia.ext

import android.text.style.ClickableSpan
import android.view.View

import com.zaldanor.android.core.route.webview.WebViewOpenRequest

internal class CopyrightClickableSpan(private val url: String, private val title: String) : ClickableSpan() {
    private var lastClickTime = 0L

    override fun onClick(widget: View) {
        // 阻止频繁点击
        if (System.currentTimeMillis() - lastClickTime <= 600L) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        WebViewOpenRequest(this.url, this.title).post()
    }
}
