/*
 * Parses an article from JSON: title and link_url must be present and not null, or
 * ParameterCheckFailException is thrown. main_image_url and type become null when they are missing
 * or JSON null.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.article

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * An article of the server: its title, the page that shows it and its picture.
 */
data class Article(
    var title: String = "",
    var linkUrl: String = "",
    var mainImageUrl: String? = null,
    var type: String? = null
) : APIModelBase<Article>(), Serializable {
    /**
     * The checks run in order, so a missing title is reported even when link_url is missing too.
     */
    constructor(obj: JSONObject) : this() {
        if (!obj.has("title") || obj.isNull("title")) {
            throw ParameterCheckFailException("title is missing in model Article")
        }
        title = obj.getString("title")
        if (!obj.has("link_url") || obj.isNull("link_url")) {
            throw ParameterCheckFailException("link_url is missing in model Article")
        }
        linkUrl = obj.getString("link_url")
        mainImageUrl = if (obj.isNull("main_image_url")) null else obj.getString("main_image_url")
        type = if (obj.isNull("type")) null else obj.getString("type")
    }
}
