/*
 * Shows a web page in a fragment: doCreateView reads the URL from the arguments, builds an
 * AgentWeb around a FixedWebView inside binding.webWindow, then loads the page. Lifecycle
 * callbacks and key events are forwarded to that AgentWeb null-safely, so they do nothing before
 * it exists.
 */
package com.zaldanor.base.widget

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import com.zaldanor.base.R
import com.zaldanor.base.databinding.LayoutWebBrowserBinding
import com.zaldanor.base.fragment.CommonFragment
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.FragmentKeyDown

class WebBrowser : CommonFragment<LayoutWebBrowserBinding>(), FragmentKeyDown {

    companion object {
        const val KEY_URL = "__key_url"
    }

    private var mAgentWeb: AgentWeb? = null

    private var url = ""

    private val mWebChromeClient =
        object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                LogUtils.d("onProgressChanged:" + newProgress + "  view:")
            }
        }

    override fun doCreateView(savedInstanceState: Bundle?) {

        arguments?.let {
            // A missing bundle or key leaves url empty, yet go still loads it.
            url = it.getString(KEY_URL) ?: ""
        }

        // -1 is MATCH_PARENT, so the web view fills its parent; the progress indicator has height
        // 2.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(binding.webWindow, LinearLayout.LayoutParams(-1, -1))
            .setIndicatorColorWithHeight(ResUtils.getColor(R.color.Theme), 2)
            .setWebChromeClient(mWebChromeClient)
            .setWebView(FixedWebView(requireActivity()))
            .createAgentWeb()
            .ready()
            .go(url)


    }

    override fun getLayoutResId() = R.layout.layout_web_browser

    override fun onDestroyView() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // True only when AgentWeb exists and handles the key; otherwise false, leaving the event
        // to the caller.
        return mAgentWeb?.handleKeyEvent(keyCode, event) == true
    }
}
