/*
 * Describes a GET request for one species' heat map, keyed by cmsNameId, and holds the parsed
 * reply. After the call, updateWithJson turns the reply's result object into a HeatMapResult,
 * whose cells each carry a geohash and monthly counts.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map.heatmap

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Where one species has been seen, for its heat map.
 */
data class GetHeatMapItemsMessage(var cmsNameId: String) : APIBase(), APIDefinition, Serializable {
    /**
     * Where the species was seen, by month; set by updateWithJson
     */
    lateinit var result: HeatMapResult

    companion object {
        val api = "v3/map/heatmap/get_heat_map_items"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["cms_name_id"] = cmsNameId
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean = other is GetHeatMapItemsMessage && cmsNameId == other.cmsNameId

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // The reply must hold a non-null result, or this throws before result is touched. If
        // result is never set, reading it throws as well.
        if (!obj.has("result") || obj.isNull("result")) {
            throw ParameterCheckFailException("result is missing in api GetHeatMapItems")
        }
        // A result object without items still parses and gives an empty cell list.
        result = HeatMapResult(obj.getJSONObject("result"))
        _response_at = Date()
    }
}
