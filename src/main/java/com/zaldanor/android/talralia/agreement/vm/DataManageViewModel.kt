package com.zaldanor.android.talralia.agreement.vm

import com.talralia.generatedAPI.kotlinAPI.user.DeleteAccountMessage
import com.talralia.generatedAPI.kotlinAPI.user.GetConfigMessage
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.GetVipCardMessage

/**
 * Deletes the account, then signs in again as a guest the way the splash screen does.
 */
class DataManageViewModel : SplashViewModel() {
    fun deleteAccount() {
        request(DeleteAccountMessage::class.java, UserRepository.getInstance().deleteAccountMethod())
    }

    fun getClientConfig() {
        request(GetConfigMessage::class.java, UserRepository.getInstance().getConfigMethod())
    }
}
