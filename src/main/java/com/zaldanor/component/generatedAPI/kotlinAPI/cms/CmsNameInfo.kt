package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.TaxonomyType
import java.io.Serializable
import org.json.JSONObject

/**
 * The names of a species of the server's catalogue: the one shown in the app's language and the
 * latin one.
 */
data class CmsNameInfo(private var unused: Int = 0) : APIModelBase<CmsNameInfo>(), Serializable {
    /**
     * The name to show in the requested language
     */
    lateinit var preferredName: String

    /**
     * latin name
     */
    lateinit var latinName: String

    /**
     * Other common names
     */
    var commonNames: List<String?>? = null

    /**
     * The rank of the name
     */
    var type: TaxonomyType? = null

    /**
     * Each key must be present and non-null; the first one missing throws
     * ParameterCheckFailException.
     */
    constructor(obj: JSONObject) : this() {
        preferredName = if (obj.has("preferred_name") && !obj.isNull("preferred_name")) {
            obj.getString("preferred_name")
        } else {
            throw ParameterCheckFailException("preferredName is missing in model CmsNameInfo")
        }
        latinName = if (obj.has("latin_name") && !obj.isNull("latin_name")) {
            obj.getString("latin_name")
        } else {
            throw ParameterCheckFailException("latinName is missing in model CmsNameInfo")
        }
        commonNames = obj.optJSONArray("common_names")?.let { array -> (0 until array.length()).map { array.optString(it) } }
        if (obj.has("type") && !obj.isNull("type")) type = TaxonomyType.fromValue(obj.getInt("type"))
    }
}
