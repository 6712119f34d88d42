/*
 * Sends user feedback to the CMS repository along with the current user, locale, device and app
 * version. The feedback call reads user uuid, language and country from the AppViewModel singleton
 * at call time. It substitutes empty strings for a missing user or system value, then forwards
 * success and error callbacks to the inherited request helper. The companion holds an observer
 * key, type codes and like or dislike string values.
 */
package com.zaldanor.android.talralia.recognize.vm

import androidx.lifecycle.LiveData

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.base.repository.CmsRepository
import com.zaldanor.base.utils.SystemUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.UserFeedbackMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceType
import com.zaldanor.network.model.Resource

class CmsFeedBackViewModel : BaseViewModel() {
    companion object {
        const val OBSERVER_KEY_CMS_FEEDBACK = "observe_key_cms_feedback"
        const val TYPE_REPORT = 1
        const val TYPE_LIKE = 3
        const val LIKE = "1"
        const val DISLIKE = "0"
    }

    fun feedback(
        feedbackType: String, content: String, onSuccess: () -> Unit = {}, onError: () -> Unit = {}
    ): LiveData<Resource<UserFeedbackMessage>> {
        return request(
            UserFeedbackMessage::class.java,
            CmsRepository.getInstance().sendUserFeedbackMethod(
                AppViewModel.getInstance().user.value?.uuid ?: "",
                AppViewModel.getInstance().languageCode,
                AppViewModel.getInstance().countryCode,
                DeviceType.ANDROID,
                SystemUtil.getSystemVersion() ?: "",
                SystemUtil.getSystemModel() ?: "",
                AppContext.getVersionName(),
                "PictureBird",
                feedbackType,
                content
            ),
            { onSuccess() },
            { onError() }
        )
    }
}
