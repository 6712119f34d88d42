/*
 * Shows an updated privacy policy page and asks the user to agree before the app continues.
 * doCreateView logs the view, loads the policy URL into the web view, sets the toolbar title and
 * wires the buttons. Back presses are swallowed. Disagree only shows an apology dialog and leaves
 * the user on this screen. Agree stores consent with the current policy version, starts the main
 * activity and closes the splash.
 */
package com.zaldanor.android.talralia.splash.fragment.splash

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.zaldanor.android.core.ext.finish
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.SplashActivity
import com.zaldanor.android.talralia.splash.databinding.FragmentSplashPrivacyUpdateBinding
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.widget.FixedWebView
import com.zaldanor.utils.app.ResUtils

class SplashPrivacyUpdateFragment : BaseFragment<FragmentSplashPrivacyUpdateBinding>() {
    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("Splash_Privacy_Update")
        // A null policy URL is passed on as an empty string.
        requireView().findViewById<FixedWebView>(R.id.vm).loadUrl(AppViewModel.getInstance().privacyPolicyUrl ?: "")
        initToolbar()
        initListener()
    }

    private fun initListener() {
        activity?.let { ac ->
            ac.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                }
            })
        }
    requireView().findViewById<TextView>(R.id.tv_disagree).setSingleClickListener {
            logEvent("Splash_Privacy_Update_Disagree")
            // The dialog only dismisses itself; no consent state changes, so the user stays on
            // this screen.
            AlertDialog.Builder(activity as Context)
                .setMessage(ResUtils.getString(R.string.privacy_policy_text_sorry,ResUtils.getString(R.string.app_name)))
                .setPositiveButton(R.string.text_ok) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        }
        requireView().findViewById<TextView>(R.id.tv_agree).setSingleClickListener {
            logEvent("Splash_Privacy_Update_Agree")
            // Unlike the first-launch policy screen, the second argument is always true here
            // rather than read from a view model.
            SplashActivity.update(true, true, AppViewModel.getInstance().privacyPolicyVersion)
            SplashActivity.startMainActivity(context)
            finish()
        }
    }

    private fun initToolbar() {
        binding.naviBar.toolbar.setTitle(R.string.privacy_policy_text_title)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_splash_privacy_update
    }

}
