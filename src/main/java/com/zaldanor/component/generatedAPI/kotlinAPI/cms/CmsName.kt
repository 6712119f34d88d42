package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.TaxonomyType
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

    var tags: List<CmsTag>? = null

    /**
     * The taxa above the species (family, order…)
     */
    var taxonomies: List<Taxonomy> = emptyList()

    /**
     * Pictures of this and look-alike species
     */
    var matchedSimilarImages: List<CmsImage> = emptyList()

    /**
     * The species' web page
     */
    var cmsStaticUrl: CmsStaticUrl? = null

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
        tags = obj.optJSONArray("tags")?.let { array -> (0 until array.length()).map { CmsTag(array.getJSONObject(it)) } }
        taxonomies = obj.optJSONArray("taxonomies")?.let { array -> (0 until array.length()).map { Taxonomy(array.getJSONObject(it)) } } ?: emptyList()
        matchedSimilarImages = obj.optJSONArray("matched_similar_images")?.let { array -> (0 until array.length()).map { CmsImage(array.getJSONObject(it)) } } ?: emptyList()
        cmsStaticUrl = obj.optJSONObject("cms_static_url")?.let { CmsStaticUrl(it.optString("light_url").ifEmpty { null }) }
    }
}

/**
 * A taxon above a species.
 */
data class Taxonomy(var preferredName: String? = null) : APIModelBase<Taxonomy>(), Serializable {
    var latinName: String? = null
    var type: TaxonomyType? = null

    constructor(obj: JSONObject) : this(obj.optString("preferred_name").ifEmpty { null }) {
        latinName = obj.optString("latin_name").ifEmpty { null }
        if (obj.has("type") && !obj.isNull("type")) type = TaxonomyType.fromValue(obj.getInt("type"))
    }
}

/**
 * Addresses of a species' web page.
 */
data class CmsStaticUrl(var lightUrl: String? = null) : APIModelBase<CmsStaticUrl>(), Serializable
