/*
 * Shows the first-launch policy consent screen and handles its single Continue action.
 * doCreateView gets the SplashViewModel through getSharedViewModel, logs the view, builds the
 * consent text and wires the button. setPolicyLinks finds the terms-of-use and privacy-policy
 * keywords inside a localized sentence and turns each one into a grey, tappable span. Continue
 * then records consent through SplashActivity.update, opens the main activity, enables Firebase
 * data collection and closes the splash. Back presses are swallowed, so Continue is the way
 * forward from this screen.
 */
package com.zaldanor.android.talralia.splash.fragment.splash

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.zaldanor.android.core.ext.finish
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.analysis.EnableFirebaseDataCollectionRequest
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.SplashActivity
import com.zaldanor.android.talralia.splash.databinding.FragmentSplashPolicyBinding
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.fragment.FragmentHelper
import com.zaldanor.base.fragment.WebViewFragment
import com.zaldanor.base.routers.OpenPrivacyAgreementActivityRequest
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.app.ResUtils

class SplashPolicyFragment : BaseFragment<FragmentSplashPolicyBinding> () {

    /**
     * Read in the Continue handler for the privacy popup setting.
     */
    private lateinit var vm: SplashViewModel

    override fun getLayoutResId(): Int {
        return R.layout.fragment_splash_policy
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        vm = getSharedViewModel(SplashViewModel::class.java)
        logEvent("Splash_Policy")
        initView()
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_continue).setSingleClickListener {
            logEvent("Splash_Policy_Continue")
            // Consent is stored before the main activity starts, along with the current policy
            // version from AppViewModel.
            SplashActivity.update(true, vm.enablePrivacyPolicyPopup, AppViewModel.getInstance().privacyPolicyVersion)
            SplashActivity.startMainActivity(context)
            val user = AppViewModel.getInstance().user.value
            // The user id is sent as text, or as null when no user is loaded yet.
            EnableFirebaseDataCollectionRequest(true,user?.userId?.toString()).post()
            finish()
        }
    }

    private fun initView() {
        setPolicyLinks()

        //禁用返回键，不允许操作
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { }
        })
    }

    private fun setPolicyLinks() {
        val fullText = SpannableStringBuilder(
            ResUtils.getString(R.string.splash_text_tapping_to_continue)
        )
        val splashTermsOfUse = ResUtils.getString(R.string.splash_text_keyword_terms_of_use)
        // Case-insensitive search that finds only the first match of the keyword in the sentence.
        val termsOfUseIndex = fullText.indexOf(splashTermsOfUse,0,true)
        // A translation that lacks the keyword returns -1, and then that link is simply not added.
        if(termsOfUseIndex !=-1){
            val termsOfUseClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    logEvent("Splash_Policy_terms_of_use")
                    // A tap after the fragment has detached has no context, so it returns without
                    // opening the web view.
                    val context = this@SplashPolicyFragment.context?:return
                    FragmentHelper.Builder(WebViewFragment::class.java)
                        .put("__extra_key_url",
                            AppViewModel.getInstance().agreementUrl)
                        .put("__extra_key_title",
                            ResUtils.getString(R.string.setting_text_terms_of_use))
                        .launch(context)
                }
            }
            // The end is exclusive: a keyword of length 12 found at index 30 covers characters 30
            // to 41.
            fullText.setSpan(termsOfUseClick,termsOfUseIndex,termsOfUseIndex+ splashTermsOfUse.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The grey colour covers the same range as the click span, so the link looks different
            // from the plain text around it.
            val foregroundColorSpan = object : ForegroundColorSpan(ResUtils.getColor(
                R.color.DarkGrey)) {}
            fullText.setSpan(foregroundColorSpan,termsOfUseIndex,termsOfUseIndex+ splashTermsOfUse.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val splashPrivacyPolicy = ResUtils.getString(R.string.splash_text_keyword_privacy_policy)
        val privacyPolicyIndex = fullText.indexOf(splashPrivacyPolicy,0,true)
        // Same pattern as the terms link; the privacy link posts a request instead of launching a
        // web view fragment.
        if(privacyPolicyIndex !=-1){
            val privacyPolicyClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    logEvent("Splash_policy_privacy_policy")
                    OpenPrivacyAgreementActivityRequest(false).post()
                }
            }
            fullText.setSpan(privacyPolicyClick,privacyPolicyIndex,privacyPolicyIndex+ splashPrivacyPolicy.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val foregroundColorSpan = object : ForegroundColorSpan(ResUtils.getColor(
                R.color.DarkGrey)) {}
            fullText.setSpan(foregroundColorSpan,privacyPolicyIndex,privacyPolicyIndex+ splashPrivacyPolicy.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        requireView().findViewById<TextView>(R.id.tv_splash_tap_to_continue).text = fullText
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan objects.
        requireView().findViewById<TextView>(R.id.tv_splash_tap_to_continue).movementMethod = LinkMovementMethod.getInstance()
    }
}
