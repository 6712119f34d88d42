/*
 * WebViewFragment.open packs the URL, title, headers and cache flag into FragmentHelper arguments,
 * and FragmentHelper launches the fragment inside ContainerActivity. Once the binding exists,
 * doCreateView reads the arguments back: it sets the title, enables JavaScript, turns caching off
 * only when asked, and loads the URL with the headers. The keys in the companion are the only link
 * between the two sides.
 */
package com.zaldanor.base.fragment

import android.app.Activity
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.zaldanor.base.R
import com.zaldanor.base.databinding.FragmentWebViewBinding

/**
 * Shows the page at the argument "__extra_key_url" in a WebView, under the title
 * "__extra_key_title".
 */
class WebViewFragment : BaseFragment<FragmentWebViewBinding>() {

    companion object {
        private const val KEY_URL = "__extra_key_url"
        private const val KEY_TITLE = "__extra_key_title"
        private const val KEY_HEADERS = "__extra_key_headers"
        private const val KEY_CACHE = "__extra_key_cache"

        /** isBilling is accepted for the callers' form; it changes nothing here. */
        fun open(
            activity: Activity,
            url: String,
            title: String,
            headers: Map<String, String>?,
            isBilling: Boolean,
            cache: Boolean
        ) {
            // The headers are copied into a HashMap because Builder.put casts every value to
            // Serializable. A null map is stored as null, and doCreateView turns it into no extra
            // headers.
            FragmentHelper.Builder(WebViewFragment::class.java)
                .put(KEY_URL, url)
                .put(KEY_TITLE, title)
                .put(KEY_HEADERS, headers?.let { HashMap(it) })
                .put(KEY_CACHE, cache)
                .launch(activity)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_web_view

    override fun doCreateView(savedInstanceState: Bundle?) {
        // When there are no arguments, an empty Bundle stands in, so the title is null and caching
        // stays on.
        val args = arguments ?: Bundle()
        binding.tvTitle.text = args.getString(KEY_TITLE)
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.javaScriptEnabled = true
        // The default of true means a missing flag leaves the WebView's own cache mode in place.
        if (!args.getBoolean(KEY_CACHE, true)) {
            binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val headers = args.getSerializable(KEY_HEADERS) as? Map<String, String>
        binding.webView.loadUrl(args.getString(KEY_URL) ?: "", headers ?: emptyMap())
    }
}
