/*
 * Describes the authenticated GET of the signed-in user's membership. It sends no parameters or
 * files, and ApiServer fills vipInfo from the JSON answer by calling updateWithJson.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.vip

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * The signed-in user's membership.
 */
class GetVipCardMessage : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/vip/get_vip_card"
    }

    lateinit var vipInfo: VipInfo

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any> = HashMap()

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Any two instances count as the same request, since the message carries no parameters.
     */
    override fun requestEquals(other: Any?): Boolean = other is GetVipCardMessage

    /**
     * ApiServer calls this only when binaryResponse is true, and here it is false.
     */
    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // A missing or JSON-null vip_info fails the call and leaves vipInfo unset; reading the
        // lateinit field after that throws.
        if (!obj.has("vip_info") || obj.isNull("vip_info")) throw ParameterCheckFailException("vip_info is missing in api GetVipCard")
        vipInfo = VipInfo(obj.getJSONObject("vip_info"))
        // The answer time is stamped only after vipInfo has been set.
        _response_at = Date()
    }
}
