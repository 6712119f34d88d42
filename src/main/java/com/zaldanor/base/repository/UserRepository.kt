/*
 * Wraps each user call in its message type and sends it through the app server that BaseRepository
 * shares. The private constructor and the lazy companion field make getInstance return a single
 * object. @JvmStatic lets Java call getInstance as a static method. Every method except
 * updateDeviceInfoMethod returns the server's LiveData of a Resource.
 */
package com.zaldanor.base.repository

import androidx.lifecycle.LiveData
import com.talralia.generatedAPI.kotlinAPI.user.DeleteAccountMessage
import com.talralia.generatedAPI.kotlinAPI.user.GetConfigMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.support.SendSupportTicketMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.DeviceInfo
import com.zaldanor.component.generatedAPI.kotlinAPI.user.GetUserMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.InitialiseMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginInfo
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginOrCreateMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.UpdateDeviceInfoMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.GetVipCardMessage
import com.zaldanor.network.model.Resource

/**
 * The user's calls to the app server: signing in, the membership, the client config, the device.
 */
class UserRepository private constructor() : BaseRepository() {
    companion object {
        private val repository by lazy { UserRepository() }

        @JvmStatic
        fun getInstance(): UserRepository = repository
    }

    /**
     * Either info may be null; both are passed to InitialiseMessage as given.
     */
    fun initializeAppMethod(loginInfo: LoginInfo?, deviceInfo: DeviceInfo?): LiveData<Resource<InitialiseMessage>> =
        getAppServer().sendMessage(InitialiseMessage(loginInfo, deviceInfo))

    fun getUserMethod(): LiveData<Resource<GetUserMessage>> = getAppServer().sendMessage(GetUserMessage())

    fun getVipCardMethod(): LiveData<Resource<GetVipCardMessage>> = getAppServer().sendMessage(GetVipCardMessage())

    fun getConfigMethod(): LiveData<Resource<GetConfigMessage>> = getAppServer().sendMessage(GetConfigMessage())

    fun signUpWithEmailMethod(loginInfo: LoginInfo): LiveData<Resource<LoginOrCreateMessage>> =
        getAppServer().sendMessage(LoginOrCreateMessage(loginInfo))

    fun deleteAccountMethod(): LiveData<Resource<DeleteAccountMessage>> = getAppServer().sendMessage(DeleteAccountMessage())

    fun sendSupportTicketMethod(email: String?, tags: List<String>, content: String?): LiveData<Resource<SendSupportTicketMessage>> =
        getAppServer().sendMessage(SendSupportTicketMessage(email, tags, content))

    /**
     * A cancellation goes out as a support ticket with null content, carrying only the given email
     * and tags.
     */
    fun cancelSubscriptionMessage(email: String, tags: List<String>): LiveData<Resource<SendSupportTicketMessage>> =
        sendSupportTicketMethod(email, tags, null)

    /**
     * This returns the Resource itself from sendMessageBlocking, so the calling thread waits until
     * the call finishes. ServerConnector makes the same kind of call, but on the IO scheduler.
     */
    fun updateDeviceInfoMethod(deviceInfo: DeviceInfo): Resource<UpdateDeviceInfoMessage> =
        getAppServer().sendMessageBlocking(UpdateDeviceInfoMessage(deviceInfo))
}
