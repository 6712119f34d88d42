package com.talralia.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable
import org.json.JSONObject

/**
 * Whether this version of the app must be updated before use.
 */
data class AutoUpdate(private var unused: Int = 0) : APIModelBase<AutoUpdate>(), Serializable, Cloneable {
    var forceUpdate: Boolean = false

    constructor(obj: JSONObject) : this() {
        forceUpdate = obj.optBoolean("force_update", false)
    }

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> = mutableMapOf("force_update" to forceUpdate)
}
