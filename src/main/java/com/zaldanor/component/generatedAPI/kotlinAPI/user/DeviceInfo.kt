/*
 * Builds the device_info map. The type and token are always written, and the detail block follows
 * DeviceDetailInfo's rules for nulls.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceType
import java.io.Serializable

/**
 * The device the app runs on; deviceToken is the installation's id.
 */
data class DeviceInfo(private var unused: Int = 0) : APIModelBase<DeviceInfo>(), Serializable, Cloneable {
    /**
     * Defaults to ANDROID, and the map gets its value, not the enum name.
     */
    var deviceType: DeviceType = DeviceType.ANDROID
    /**
     * Written even when empty.
     */
    var deviceToken: String = ""
    var deviceDetailInfo: DeviceDetailInfo? = null

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        value["device_type"] = deviceType.value
        value["device_token"] = deviceToken
        if (deviceDetailInfo != null || keepNull) value["device_detail_info"] = deviceDetailInfo?.getJsonMap(keepNull)
        return value
    }
}
