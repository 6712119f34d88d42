/*
 * Parses a web page's message to the app; the message type decides which parameter class reads the
 * parameter object.
 */
package com.zaldanor.android.cmsui.model

import com.zaldanor.android.cms.model.JsBaseParam
import org.json.JSONObject

typealias JsImgParam = com.zaldanor.android.cms.model.JsImgParam
typealias JsPageParam = com.zaldanor.android.cms.model.JsPageParam
typealias JsFeedbackParam = com.zaldanor.android.cms.model.JsFeedbackParam

/**
 * A message that a CMS web page sends to the app: {"type": "image"|"feedback"|"page",
 * "parameter": {...}}.
 */
class JsData(obj: JSONObject) {
    val type: String = obj.optString("type")
    val isImage get() = type == "image"
    val isFeedback get() = type == "feedback"
    val isPage get() = type == "page"

    val parameter: JsBaseParam? = obj.optJSONObject("parameter")?.let {
        // parameter is built after type is set because these checks read it; an unknown type or a
        // missing or non-object parameter leaves it null, e.g. type "page" gives a JsPageParam.
        when {
            isImage -> JsImgParam(it)
            isFeedback -> JsFeedbackParam(it)
            isPage -> JsPageParam(it)
            else -> null
        }
    }
}
