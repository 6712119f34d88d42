/*
 * Describes a POST that uploads deviceInfo's map under device_info for the signed-in user; the
 * reply is only time-stamped.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Uploads the device's details (app version, language, advertising ids) for the signed-in user.
 */
data class UpdateDeviceInfoMessage(var deviceInfo: DeviceInfo) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/user/update_device_info"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    /**
     * The nested map is built with keepNull false, so null detail fields are omitted rather than
     * sent as null.
     */
    override fun getParams(): Map<String, Any> = hashMapOf("device_info" to deviceInfo.getJsonMap())

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * DeviceInfo's data-class equality covers only its unused constructor value. Any two messages
     * whose DeviceInfo keeps the default unused therefore compare equal, whatever their tokens or
     * details.
     */
    override fun requestEquals(other: Any?): Boolean = other is UpdateDeviceInfoMessage && deviceInfo == other.deviceInfo

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // The reply carries no fields.
        _response_at = Date()
    }
}
