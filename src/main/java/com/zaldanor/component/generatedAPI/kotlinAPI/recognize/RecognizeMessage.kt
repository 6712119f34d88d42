/*
 * Describes the multipart POST that sends an image or recording for identification and holds the
 * parsed reply. getParams flattens the settings into form values, sending enums by their value and
 * locations as nested maps, while getFiles carries the media itself under item_image. After the
 * call, updateWithJson fills itemId, cmsNames, probabilities and engineVersions from the reply.
 * requestEquals compares every one of the fourteen constructor fields.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.recognize

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.CmsFormat
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DataType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Identifies the bird in an uploaded image or recording and saves it as an item of the user. The
 * reply carries the item's id, the candidate species with their probabilities, best first, and
 * the versions of the engines that answered.
 */
data class RecognizeMessage(
    var languageCode: LanguageCode,
    var countryCode: String,
    var markupFormat: CmsFormat,
    var itemImage: File,
    var shootLocation: Location?,
    var uploadLocation: Location?,
    var shootDate: Date?,
    var photoFrom: PhotoFrom,
    var wifi: Boolean,
    var dataType: DataType,
    var dataExtension: String?,
    var requestCount: Int,
    var includeVersionInfo: Boolean,
    var excludeNonXXChecking: Boolean
) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/recognize/recognize"
    }

    var itemId: Long = 0
    /**
     * cmsNames and probabilities stay uninitialised until a successful updateWithJson; reading
     * either before then throws UninitializedPropertyAccessException.
     */
    lateinit var cmsNames: MutableList<CmsName>
    lateinit var probabilities: MutableList<Double>

    /**
     * Engine name to version; empty when the reply has none.
     */
    var engineVersions: Map<String, Any> = HashMap()

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    /**
     * Optional values that are null are omitted. The shoot date loses its milliseconds through
     * integer division, so 1_700_000_000_999 ms becomes 1_700_000_000.
     */
    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["language_code"] = languageCode.value
        params["country_code"] = countryCode
        params["markup_format"] = markupFormat.value
        shootLocation?.let { params["shoot_location"] = it.getJsonMap() }
        uploadLocation?.let { params["upload_location"] = it.getJsonMap() }
        // shoot_date is in whole seconds.
        shootDate?.let { params["shoot_date"] = it.time / 1000 }
        params["photo_from"] = photoFrom.value
        params["wifi"] = wifi
        params["data_type"] = dataType.value
        dataExtension?.let { params["data_extension"] = it }
        params["request_count"] = requestCount
        params["include_version_info"] = includeVersionInfo
        params["exclude_non_xx_checking"] = excludeNonXXChecking
        return params
    }

    /**
     * The media file travels apart from the form values, under the item_image key, which is why
     * getParams never lists it.
     */
    override fun getFiles(): Map<String, File> = hashMapOf("item_image" to itemImage)

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean =
        other is RecognizeMessage && languageCode == other.languageCode && countryCode == other.countryCode &&
            markupFormat == other.markupFormat && itemImage == other.itemImage && shootLocation == other.shootLocation &&
            uploadLocation == other.uploadLocation && shootDate == other.shootDate && photoFrom == other.photoFrom &&
            wifi == other.wifi && dataType == other.dataType && dataExtension == other.dataExtension &&
            requestCount == other.requestCount && includeVersionInfo == other.includeVersionInfo &&
            excludeNonXXChecking == other.excludeNonXXChecking

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // All three required fields are checked before anything is assigned, so a reply missing
        // any of them throws and leaves earlier results untouched.
        if (!obj.has("item_id") || obj.isNull("item_id")) throw ParameterCheckFailException("item_id is missing in api Recognize")
        if (!obj.has("cms_names") || obj.isNull("cms_names")) throw ParameterCheckFailException("cms_names is missing in api Recognize")
        if (!obj.has("probabilities") || obj.isNull("probabilities")) throw ParameterCheckFailException("probabilities is missing in api Recognize")
        // From here on, assignments happen in order. If building cmsNames throws, itemId already
        // holds the new value while cmsNames and probabilities keep their old ones.
        itemId = obj.getLong("item_id")
        val names = obj.getJSONArray("cms_names")
        cmsNames = MutableList(names.length()) { CmsName(names.getJSONObject(it)) }
        val values = obj.getJSONArray("probabilities")
        // Each entry is read with getDouble, so an entry that cannot be read as a number throws
        // JSONException.
        probabilities = MutableList(values.length()) { values.getDouble(it) }
        val versions = obj.optJSONObject("engine_versions")
        // optJSONObject yields null when engine_versions is absent or is not an object, and the
        // map is then empty. Otherwise each key maps to its raw JSON value, so versions may be
        // strings, numbers or nested objects. associateWith keeps the keys' iteration order.
        engineVersions = versions?.keys()?.asSequence()?.associateWith { versions.get(it) } ?: HashMap()
        _response_at = Date()
    }
}
