package com.zaldanor.android.talralia.splash.fragment.article

import android.app.Activity
import com.zaldanor.base.fragment.WebViewFragment

/**
 * The reader of a home article: the app's web view screen, showing the article's page under its
 * title.
 */
object HomeArticleFragment {
    /**
     * isBirdingArticle (a birding list article rather than a content one), from and name are
     * accepted for the callers' form; the reader is the same for all.
     */
    fun open(activity: Activity, url: String, isBirdingArticle: Boolean, title: String, from: String, name: String) {
        WebViewFragment.open(activity, url, title, null, false, true)
    }
}
