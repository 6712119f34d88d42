package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * A species of the server's catalogue, named by its uid.
 */
data class CmsName(var uid: String = "") : APIModelBase<CmsName>(), Serializable {
    /**
     * The species' names
     */
    lateinit var name: CmsNameInfo

    /**
     * The species' main picture; null when the answer has none.
     */
    var mainImage: CmsImage? = null

    /**
     * uid and name must be present and non-null; main_image may be missing or null.
     */
    constructor(obj: JSONObject) : this() {
        if (!obj.has("uid") || obj.isNull("uid")) {
            throw ParameterCheckFailException("uid is missing in model CmsName")
        }
        uid = obj.getString("uid")
        name = if (obj.has("name") && !obj.isNull("name")) {
            CmsNameInfo(obj.getJSONObject("name"))
        } else {
            throw ParameterCheckFailException("name is missing in model CmsName")
        }
        mainImage = if (obj.has("main_image") && !obj.isNull("main_image")) CmsImage(obj.getJSONObject("main_image")) else null
    }
}
