/*
 * Built from one element of a search answer: uid is required, and every other field falls back to
 * an empty string, an empty list or null when its key is missing.
 */
package com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * One species that a search found: its uid, names (the first common name is the main one),
 * Latin synonyms and picture.
 */
class IndexModel() : APIModelBase<IndexModel>(), Serializable {
    var uid: String = ""
    var latinName: String = ""
    var commonNames: List<String> = emptyList()
    var synonyms: List<String> = emptyList()
    var mainImageUrl: String? = null

    constructor(obj: JSONObject) : this() {
        if (!obj.has("uid") || obj.isNull("uid")) {
            throw ParameterCheckFailException("uid is missing in model IndexModel")
        }
        uid = obj.getString("uid")
        latinName = obj.optString("latin_name")
        commonNames = strings(obj, "common_names")
        synonyms = strings(obj, "synonyms")
        // isNull is true for a missing key as well as for JSON null, so either leaves mainImageUrl
        // null.
        mainImageUrl = if (obj.isNull("main_image_url")) null else obj.optString("main_image_url")
    }

    /**
     * A missing key, or a value that is not an array, gives an empty list.
     */
    private fun strings(obj: JSONObject, key: String): List<String> =
        obj.optJSONArray(key)?.let { array -> (0 until array.length()).map { array.getString(it) } } ?: emptyList()
}
