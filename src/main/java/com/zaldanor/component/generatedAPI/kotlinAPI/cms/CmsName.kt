package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * A species of the server's catalogue, named by its uid.
 */
data class CmsName(var uid: String = "") : APIModelBase<CmsName>(), Serializable {
    constructor(obj: JSONObject) : this() {
        if (!obj.has("uid") || obj.isNull("uid")) {
            throw ParameterCheckFailException("uid is missing in model CmsName")
        }
        uid = obj.getString("uid")
    }
}
