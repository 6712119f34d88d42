/*
 * Sends user feedback through a shared CmsRepository instance. sendUserFeedbackMethod puts its ten
 * arguments, in order, into a UserFeedbackMessage. It then hands that message to the app server
 * that all repositories share through BaseRepository, and returns the server's LiveData of the
 * result.
 */
package com.zaldanor.base.repository

import androidx.lifecycle.LiveData
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.UserFeedbackMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.network.model.Resource

/**
 * Calls about CMS pages.
 */
class CmsRepository : BaseRepository() {
    companion object {
        /**
         * Built on the first getInstance call; lazy synchronizes that creation.
         */
        private val repository by lazy { CmsRepository() }

        fun getInstance(): CmsRepository = repository
    }

    fun sendUserFeedbackMethod(
        userId: String,
        languageCode: LanguageCode,
        countryCode: String,
        deviceType: DeviceType,
        systemVersion: String,
        deviceModel: String,
        appVersion: String,
        appName: String,
        feedbackType: String,
        content: String
    ): LiveData<Resource<UserFeedbackMessage>> = getAppServer().sendMessage(
        UserFeedbackMessage(userId, languageCode, countryCode, deviceType, systemVersion, deviceModel, appVersion, appName, feedbackType, content)
    )
}
