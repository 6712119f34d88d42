/*
 * Reads poem content, plus the mainImageUrl key into url. Absent keys stay null.
 */
package com.zaldanor.android.cms.model

import org.json.JSONObject

class JsPoemParam(obj: JSONObject) : JsBaseParam {
    var content: String? = if (obj.has("content")) obj.getString("content") else null
    var url: String? = if (obj.has("mainImageUrl")) obj.getString("mainImageUrl") else null
}
