/*
 * Describes one authenticated GET request for birds near a point. The constructor holds the query
 * fields, getParams turns them into request parameters, and updateWithJson fills result from the
 * response body and records when it arrived. result is lateinit, so it may be read only after
 * updateWithJson has succeeded. equals handles the unset case, while requestEquals ignores result
 * entirely.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.Serializable
import java.util.Date
import java.util.HashMap

public data class SearchBirdMessage(var countryCode: String, var languageCode: LanguageCode, var point: Point, var range: Int): APIBase(), APIDefinition, Serializable {

    // MARK:MEMBERS
    lateinit var result: SearchBirdResult


    // MARK:APIINFO
    public override fun api(): String = getApi()
    
    /**
     * Endpoint flags: HTTPS only, GET only, authentication required, and a JSON rather than binary
     * response.
     */
    public override fun forceHttps(): Boolean = true
    
    public override fun methods(): Array<String> = arrayOf("get")
    
    public override fun needAuth(): Boolean = true
    
    public override fun mustAuth(): Boolean = true
    
    public override fun binaryResponse(): Boolean = false
    
    /**
     * point is sent as Point's nested longitude/latitude map, and languageCode as its value
     * property rather than the enum itself.
     */
    public override fun getParams(): Map<String, Any> = HashMap<String, Any>().apply {
    	put("country_code", this@SearchBirdMessage.countryCode)
    	put("language_code", this@SearchBirdMessage.languageCode.value)
    	put("point", this@SearchBirdMessage.point.getJsonMap())
    	put("range", this@SearchBirdMessage.range)
    }
    
    // MARK:EQUALS
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is SearchBirdMessage -> false
            this.countryCode!= other.countryCode -> false
            this.languageCode!= other.languageCode -> false
            this.point!= other.point -> false
            this.range!= other.range -> false
            // result is lateinit; a message with no parsed response equals only another without one.
            this::result.isInitialized != other::result.isInitialized || (this::result.isInitialized && this.result != other.result) -> false
            else -> true
        }
    }
    
    /**
     * Compare only the request fields, ignoring the result.
     */
    override fun requestEquals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is SearchBirdMessage -> false
            this.countryCode!= other.countryCode -> false
            this.languageCode!= other.languageCode -> false
            this.point!= other.point -> false
            this.range!= other.range -> false
            else -> true
        }
    }
    
    // MARK:HASHCODE
    override fun hashCode(): Int {
        // The hash starts from the class hash, and each request field is then folded in with a
        // factor of 31.
        var result = javaClass.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + languageCode.hashCode()
        result = 31 * result + point.hashCode()
        result = 31 * result + range.hashCode()
        result = 31 * result + result.hashCode()
        return result
    }
    
    
    // MARK:PARSE
    override fun updateWithJson(obj: JSONObject) {
        // A missing or null result key throws ParameterCheckFailException before anything is
        // assigned, so result and _response_at keep their previous state.
        require (obj.has("result") && !obj.isNull("result")) { throw ParameterCheckFailException("result is missing in api SearchBird") }
        var result_obj = obj.get("result")
        // An empty JSON array stands in for an empty object; for example "result": [] is parsed as
        // SearchBirdResult({}).
        if (result_obj is JSONArray && result_obj.length() == 0) {result_obj = JSONObject()}
        this.result = SearchBirdResult(result_obj as JSONObject)
        // The timestamp is set only after result has been parsed, so a failed parse leaves it
        // unchanged.
        this._response_at = Date()
    }
    
    
    /**
     * No file parts are sent with this request.
     */
    override fun getFiles(): Map<String, File> = HashMap<String, File>()
    
    override fun updateWithBinary(response: ByteArray) {
        // This always throws, since this message declares a JSON response.
        throw ParameterCheckFailException("this message does not have binary response")
    }
    
    // MARK:COMPANION
    companion object {
        // MARK:APIINFO
        fun getApi(): String = "v3/map/search_bird"
        
    }
    
}
