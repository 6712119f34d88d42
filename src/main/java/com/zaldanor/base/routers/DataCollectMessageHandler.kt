/*
 * Handles data-collect route requests by gathering device identifiers and locale into a DeviceInfo
 * and uploading it through the user repository. post ignores any request that is not a
 * DataCollectMessageRequest and otherwise works on GlobalScope. It takes the request's
 * appsFlyerId, falls back to polling for an Adjust ID, blanks the ID when cookie control reports
 * false, fills in the device fields and logs the outcome of the update. Nothing is sent back to
 * the caller; results show only in the log.
 */
package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.adjust.GetAdjustIdRequest
import com.zaldanor.android.core.route.analysis.DataCollectMessageRequest
import com.zaldanor.android.core.route.analysis.UrlTracking
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.agreement.IsCookieControlEnabledRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.utils.LocaleManager
import com.zaldanor.base.utils.SystemUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceType
import com.zaldanor.component.generatedAPI.kotlinAPI.user.AndroidDeviceData
import com.zaldanor.component.generatedAPI.kotlinAPI.user.DeviceDetailInfo
import com.zaldanor.component.generatedAPI.kotlinAPI.user.DeviceInfo
import com.zaldanor.network.model.Status
import com.zaldanor.utils.stability.LogUtils

import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DataCollectMessageHandler : RouteHandler<Boolean> {

    companion object {
        const val TAG = "DataCollectMessageHandler"
    }

    override fun getUrl(): String = UrlTracking.URL_DATA_COLLECT_MESSAGE

    /**
     * Waits 500 ms before every attempt and recurses while the result is null or empty. With the
     * default count of 3 it makes up to four attempts (count 3, 2, 1, 0), about 2 seconds in all,
     * and returns the last result, which may still be null or empty.
     */
    private suspend fun delayGetAdjustId(count: Int = 3): String? {
        delay(500)
        val result = GetAdjustIdRequest().toResult()
        return if (!result.isNullOrEmpty()) result
        else if (count <= 0) result else delayGetAdjustId(count - 1)
    }

    override fun post(request: RouteRequest<Boolean>) {
        if (request is DataCollectMessageRequest) {
            // post returns at once, and the launched work is tied to no screen's lifecycle.
            GlobalScope.launch {
                var appsFlyerId: String? = request.appsFlyerId
                if (appsFlyerId.isNullOrEmpty()) {
                    // 沒有 appsFlyerId 時，每隔 500ms 嘗試獲取 Adjust ID，最多重試 3 次
                    appsFlyerId = delayGetAdjustId()
                }
                val isCookieControlEnabled = IsCookieControlEnabledRequest().toResult()
                // Only an explicit false clears the ID; a null cookie-control result leaves it as
                // it is. An ID that is still null after polling becomes an empty string, so the
                // field is never sent as null.
                if (isCookieControlEnabled == false || appsFlyerId == null) {
                    appsFlyerId = ""
                }
                val deviceInfo = DeviceInfo().apply {
                    deviceType = DeviceType.ANDROID
                    deviceToken = PersistData.getDeviceId()
                    deviceDetailInfo = DeviceDetailInfo().apply {
                        this.appsFlyerId = appsFlyerId
                        appVersion = AppContext.getVersionName()
                        countryCode =
                            LocaleManager.getInstance().country.uppercase(Locale.ROOT)
                        language = AppViewModel.getInstance().languageString
                        deviceOs = SystemUtil.getSystemVersion()
                        androidDeviceData = AndroidDeviceData().apply {
                            // A missing advertising ID is sent as an empty string.
                            gaid = request.advertisingId ?: ""
                        }
                    }
                }
                deviceInfo.let {
                    LogUtils.d("deviceInfo ---> ${deviceInfo.deviceToken}")
                    val updateAdIdResource = UserRepository.getInstance()
                        .updateDeviceInfoMethod(deviceInfo)
                    // The update result is only logged: no retry follows ERROR, and any other
                    // status is ignored.
                    when (updateAdIdResource.status) {
                        Status.SUCCESS -> {
                            LogUtils.d(TAG, "updateAdId complete.")
                        }
                        Status.ERROR -> {
                            LogUtils.e(TAG, "updateAdId error. msg: ${updateAdIdResource.exception?.message}")
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }
}
