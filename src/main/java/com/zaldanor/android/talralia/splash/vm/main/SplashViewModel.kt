/*
 * Builds the splash screen's startup requests: app initialisation and fetching the VIP card. Each
 * one hands a repository call and the expected message class to the base class request helper,
 * which returns LiveData of a Resource. It also exposes flags read from persisted storage.
 */
package com.zaldanor.android.talralia.splash.vm.main

import androidx.lifecycle.LiveData
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.storage.PersistKey
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.user.DeviceInfo
import com.zaldanor.component.generatedAPI.kotlinAPI.user.InitialiseMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginInfo
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.GetVipCardMessage
import com.zaldanor.network.model.Resource

open class SplashViewModel() : BaseViewModel() {
    /**
     * Read once, when the view model is created, from whether a stored user entry exists; later
     * storage changes don't update it.
     */
    var isOldUser: Boolean = PersistData.contains("key_user")

    /**
     * Whether a newer privacy policy pops up for the user to agree to; on by default.
     */
    val enablePrivacyPolicyPopup: Boolean
        get() = PersistData.get(PersistKey.KEY_HAS_ENABLE_PRIVACY_POLICY_POPUP, true)

    fun initializeApp(loginInfo: LoginInfo): LiveData<Resource<InitialiseMessage>> {
        // Without a stored access token the device info is sent along; otherwise neither is sent
        var deviceInfo: DeviceInfo? = null
        // Shadows the parameter as a nullable local so the token branch can drop it.
        var loginInfo: LoginInfo? = loginInfo
        val accessToken: String? = PersistData.get<String>("key_access_token")
        if (accessToken.isNullOrEmpty()) {
            deviceInfo = AppViewModel.getInstance().deviceInfo
            // Writes the detail info onto the device info object that the app view model returns,
            // before that object is sent.
            deviceInfo.deviceDetailInfo = AppViewModel.getInstance().deviceDetailInfo
        } else {
            loginInfo = null
        }

        return request(InitialiseMessage::class.java,
                UserRepository.getInstance().initializeAppMethod(loginInfo, deviceInfo))
    }

    fun getVipCard(): LiveData<Resource<GetVipCardMessage>> {
        return request(GetVipCardMessage::class.java,
                UserRepository.getInstance().getVipCardMethod())
    }

}
