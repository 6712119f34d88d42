/*
 * Parses the client settings JSON into optional legal and update parts and turns them back into a
 * map under the same keys, nesting each part's own map.
 */
package com.talralia.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable
import org.json.JSONObject

/**
 * The server's settings for this client.
 */
data class ClientConfig(private var unused: Int = 0) : APIModelBase<ClientConfig>(), Serializable, Cloneable {
    var legalConfig: LegalConfig? = null
    var autoUpdate: AutoUpdate? = null

    constructor(obj: JSONObject) : this() {
        legalConfig = obj.optJSONObject("legal_config")?.let { LegalConfig(it) }
        autoUpdate = obj.optJSONObject("auto_update")?.let { AutoUpdate(it) }
    }

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        // Without keepNull an absent part is left out of the map; with keepNull its key is present
        // with a null value.
        if (legalConfig != null || keepNull) value["legal_config"] = legalConfig?.getJsonMap(keepNull)
        if (autoUpdate != null || keepNull) value["auto_update"] = autoUpdate?.getJsonMap(keepNull)
        return value
    }
}
