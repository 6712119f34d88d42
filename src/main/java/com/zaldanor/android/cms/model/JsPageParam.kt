package com.zaldanor.android.cms.model

import org.json.JSONObject

class JsPageParam(obj: JSONObject) : JsBaseParam {
    var type: String? = if (obj.has("type")) obj.optString("type") else null
    var url: String? = if (obj.has("url")) obj.optString("url") else null
    var name: String? = if (obj.has("name")) obj.optString("name") else null
    var uid: String? = if (obj.has("uid")) obj.optString("uid") else null

    /**
     * type is compared as a string code; null or any other value makes all three checks false.
     */
    fun isSubPage(): Boolean {
        return type == "0"
    }

    fun isUid(): Boolean {
        return type == "1"
    }

    fun isCommonLink(): Boolean {
        return type == "2"
    }
}
