/*
 * Holds optional device details and converts them to the nested map sent as device_detail_info.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable

/**
 * Only unused is in the constructor, so the data-class equality ignores all six fields below.
 */
data class DeviceDetailInfo(private var unused: Int = 0) : APIModelBase<DeviceDetailInfo>(), Serializable, Cloneable {
    var appsFlyerId: String? = null
    var appVersion: String? = null
    var countryCode: String? = null
    var language: String? = null
    var deviceOs: String? = null
    var androidDeviceData: AndroidDeviceData? = null

    /**
     * Each null field is left out unless keepNull is true, and keepNull is passed down to
     * androidDeviceData. With keepNull true and no Android data, android_device_data maps to null.
     */
    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        if (appsFlyerId != null || keepNull) value["apps_flyer_id"] = appsFlyerId
        if (appVersion != null || keepNull) value["app_version"] = appVersion
        if (countryCode != null || keepNull) value["country_code"] = countryCode
        if (language != null || keepNull) value["language"] = language
        if (deviceOs != null || keepNull) value["device_os"] = deviceOs
        if (androidDeviceData != null || keepNull) value["android_device_data"] = androidDeviceData?.getJsonMap(keepNull)
        return value
    }
}
