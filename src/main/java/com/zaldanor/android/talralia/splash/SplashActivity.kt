/*
 * Runs the launch sequence as a chain of observed requests: initialize with the stored login (or a
 * new guest one), then the VIP card, then the client config, then next(), which picks the screen.
 * Each step moves on whether it succeeds or fails, except that an initialize answer with no data
 * stops the chain. next() reads the stored consent and agreed policy version that update() writes.
 * It then shows the consent or privacy-update fragment in the container, or opens MainActivity and
 * finishes.
 */
package com.zaldanor.android.talralia.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talralia.generatedAPI.kotlinAPI.user.GetConfigMessage
import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.core.route.analysis.DataCollectMessageRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.databinding.ActivitySplashBinding
import com.zaldanor.android.talralia.splash.fragment.splash.SplashPolicyFragment
import com.zaldanor.android.talralia.splash.fragment.splash.SplashPrivacyUpdateFragment
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.base.activity.BaseBindingActivity
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.storage.PersistKey
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.zaldanor.component.generatedAPI.kotlinAPI.user.InitialiseMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginInfo
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.GetVipCardMessage

/**
 * The launcher: signs the app in (as a guest the first time), loads the membership and the client
 * config, then asks for consent on a first start, shows the privacy update when the policy has a
 * newer version than the one agreed to, or goes straight to MainActivity.
 */
class SplashActivity : BaseBindingActivity<ActivitySplashBinding>() {

    companion object {
        /**
         * Keeps the user's answer to the policy: agreed, whether later policy updates may pop up,
         * and the policy version agreed to.
         */
        fun update(agreed: Boolean, popupEnabled: Boolean, version: Int) {
            // next() reads the agreed flag and the version directly from these keys.
            PersistData.set(PersistKey.KEY_HAS_AGREED_PRIVACY_POLICY, agreed)
            PersistData.set(PersistKey.KEY_HAS_ENABLE_PRIVACY_POLICY_POPUP, popupEnabled)
            PersistData.set(PersistKey.KEY_PRIVACY_POLICY_VERSION, version)
        }

        fun startMainActivity(context: Context?) {
            context?.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    object PolicyUtils {
        /**
         * Null when never stored; next() treats null like false.
         */
        val hasAgreed: Boolean?
            get() = PersistData.get<Boolean>(PersistKey.KEY_HAS_AGREED_PRIVACY_POLICY)
    }

    private lateinit var vm: SplashViewModel

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun getLogPageName(): String = "Splash"

    override fun doCreateView(savedInstanceState: Bundle?) {
        vm = getViewModel(SplashViewModel::class.java)
        // After recreation with a splash fragment already shown, the restored fragment stays and
        // the launch chain is not rerun.
        if (savedInstanceState != null && supportFragmentManager.findFragmentById(mBinding.flSplashContainer.id) != null) return
        // Read before signing in stores the user.
        val isOldUser = vm.isOldUser
        val loginInfo = PersistData.get<LoginInfo>(PersistKey.KEY_LOGIN_INFO)
            ?: AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        vm.initializeApp(loginInfo).observe(this) {
            ResponseUtil.handleResult(it, object : DefaultResponseHandler<InitialiseMessage>() {
                override fun success(data: InitialiseMessage?) {
                    // A successful answer without data ends the chain here, and no next screen is
                    // chosen.
                    data ?: return
                    AppViewModel.getInstance().updateUserAndToken(data.user, data.accessToken, data.userAdditionalData)
                    // The abtest call gets whether this is a new user, from the value read before
                    // sign-in.
                    AbtestUtils.loadAbtestingVariables(!isOldUser)
                    DataCollectMessageRequest().post()
                    loadVipCard()
                }

                override fun error(e: Throwable?) {
                    super.error(e)
                    // Offline, the app goes on with what it kept from the last start.
                    next()
                }
            })
        }
    }

    private fun loadVipCard() {
        vm.getVipCard().observe(this) {
            ResponseUtil.handleResult(it, object : DefaultResponseHandler<GetVipCardMessage>() {
                override fun success(data: GetVipCardMessage?) {
                    // A card without data leaves the stored VIP info as it was.
                    data?.let { card -> AppViewModel.getInstance().updateUserVipInfo(card.vipInfo) }
                    loadClientConfig()
                }

                override fun error(e: Throwable?) {
                    super.error(e)
                    // A failed card still goes on to the config, so membership never blocks the
                    // launch.
                    loadClientConfig()
                }
            })
        }
    }

    private fun loadClientConfig() {
        vm.request(GetConfigMessage::class.java, UserRepository.getInstance().getConfigMethod()).observe(this) {
            ResponseUtil.handleResult(it, object : DefaultResponseHandler<GetConfigMessage>() {
                override fun success(data: GetConfigMessage?) {
                    data?.let { config -> AppViewModel.getInstance().setClientConfig(config.config) }
                    next()
                }

                override fun error(e: Throwable?) {
                    super.error(e)
                    next()
                }
            })
        }
    }

    private fun next() {
        // This is 0 when nothing was stored, so any positive policy version counts as newer.
        val agreedVersion = PersistData.get(PersistKey.KEY_PRIVACY_POLICY_VERSION, 0)
        when {
            // Not agreed, or never asked: the consent screen comes first, before any update check.
            PolicyUtils.hasAgreed != true -> show(SplashPolicyFragment())
            // The update screen shows only when the popup is enabled and the server's version is
            // above the one agreed; for example, agreed 2 and current 3 shows it, while current 2
            // does not.
            vm.enablePrivacyPolicyPopup && AppViewModel.getInstance().privacyPolicyVersion > agreedVersion ->
                show(SplashPrivacyUpdateFragment())
            else -> {
                startMainActivity(this)
                // finish closes the splash, so back does not return to it.
                finish()
            }
        }
    }

    private fun show(fragment: Fragment) {
        // replace swaps any fragment already in the container, so a later next() replaces the
        // earlier screen.
        supportFragmentManager.beginTransaction().replace(mBinding.flSplashContainer.id, fragment).commit()
    }
}
