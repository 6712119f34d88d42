/*
 * Shows the login policy screen: the policy text with links, a login container that starts
 * `googleAuth`, and a log-in text that posts `OpenSignActivityRequest`. The views are wired in
 * `doCreateView`, using the layout given by `getLayoutId`.
 */
package com.zaldanor.loginPolicy.memo19811.activity

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.route.loginUi.OpenSignActivityRequest
import com.zaldanor.loginPolicy.memo19811.LoginUiUtils
import com.zaldanor.loginPolicy.memo19811.R
import com.zaldanor.loginui.LoginUiBaseActivity

class LoginPolicyMemo19811AActivity : LoginUiBaseActivity() {

    /**
     * These keep their defaults (-1 and empty strings) unless something else sets them, and they
     * feed the log bundle as they are.
     */
    private var pageType = -1
    private var pageFrom = ""
    private var group = ""

    override fun getLayoutId() = R.layout.lg_memo19811_activity

    override fun doCreateView(savedInstanceState: Bundle?) {
        LoginUiUtils.setPolicyClick(this, findViewById<TextView>(R.id.tv_policy))

        // The whole container takes the tap, not only its child views.
        findViewById<ConstraintLayout>(R.id.cl_login).setOnClickListener {
            googleAuth()
        }

        findViewById<TextView>(R.id.tv_log_in).setOnClickListener {
            OpenSignActivityRequest().post()
        }
    }

    private fun getLogBundle(): Bundle {
        return logEventBundleOf(
            "from" to pageFrom,
            "name" to pageType,
            "group" to group,
        )
    }

    /**
     * The empty body swallows back presses, so this screen cannot be left with the back button.
     */
    override fun onBackPressed() {
    }

    override fun getLogPageName() = "lg_memo19811"

}
