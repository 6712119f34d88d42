/*
 * Describes the GET request for the CMS category name list. The three constructor fields are the
 * request parameters, sent by getParams under snake_case keys, and updateWithJson fills `items`
 * from the JSON response and stamps `_response_at`. requestEquals compares only the request
 * fields, while equals and hashCode also read the lateinit `items`, so they throw
 * UninitializedPropertyAccessException until a response has been parsed.
 */
package com.zaldanor.cmscategory.generatedAPI.kotlinAPI

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.cmscategory.generatedAPI.kotlinAPI.enums.Category
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.SimpleCmsItem
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

 /**
   * CMS categories.
   */
 data class GetNameListMessage(
    /**
    * Language code of the list
    * path : language_code
    * type : enum
    * @see LanguageCode
    */
    var languageCode: LanguageCode,

    /**
    * Country code of this category
    * eg:US
    * path : country_code
    */
    var countryCode: String,

    /**
    * Resource category 
    * path : category
    * type : enum
    * @see Category
    */
    var category: Category,


) :APIBase(),APIDefinition, Serializable{

     
    /**
    * CMS item name list
    * path : items[]
    * type : list
    *
    */
    lateinit var items: List<SimpleCmsItem>
    


    /**
     * A missing or null "items" throws ParameterCheckFailException; an empty array gives an empty
     * list.
     */
    override fun updateWithJson(obj: JSONObject) {
                
            if(!obj.has("items") || obj.isNull("items"))
            {
                throw(ParameterCheckFailException("items is missing in api GetNameList"))
            }
            val itemsJson = obj.getJSONArray("items")
            // A new ArrayList replaces any earlier list, so a second parse discards the first; the
            // cast in the loop relies on this being mutable. If an element fails, items keeps the
            // elements added before it.
            items = arrayListOf<SimpleCmsItem>()
            for(index in 0 until itemsJson.length())
            {
                var element: Any = itemsJson.get(index)
                // an empty array stands for an empty object
                if(element is JSONArray && element.length() == 0)
                {
                    element = JSONObject()
                }
                // Any other non-object element, such as a number or a non-empty array, throws
                // ClassCastException here.
                val itemJson = element as JSONObject
                (items as MutableList<SimpleCmsItem>).add(SimpleCmsItem(itemJson))
            }


        // Set only after the whole array parsed; a failure above leaves the previous timestamp.
        _response_at = Date()

    }

    /**
     * Always throws, matching binaryResponse returning false.
     */
    override fun updateWithBinary(response: ByteArray) {
        throw(ParameterCheckFailException("this message does not have binary response"))
    }




    /**
     * Enums are sent by their value field, not their Kotlin name.
     */
    override fun getParams(): Map<String, Any> {

        var map:HashMap<String, Any> = hashMapOf()

        map["language_code"]=languageCode.value
        map["country_code"]=countryCode
        map["category"]=category.value


        return map
    }

    /**
     * No files are uploaded for this request.
     */
    override fun getFiles(): Map<String, File>{

        var map:HashMap<String, File> = hashMapOf()


        return map
    }

    /**
     * Items are ignored, so two messages with the same language, country and category match as
     * requests before or after a response.
     */
    override fun requestEquals(other:Any?) :Boolean{
        if(other == null){
            return false
        }
        if(other !is GetNameListMessage){
            return false
        }


        if(languageCode != other.languageCode){
            return false
        }
        if(countryCode != other.countryCode){
            return false
        }
        if(category != other.category){
            return false
        }

        return true

    }


    override fun api():String {
        return Companion.api
    }

    override fun methods():Array<String> {
        return arrayOf("get")
    }


    /**
     * Unlike requestEquals, items are compared too; reading the lateinit items throws if either
     * side has not been parsed.
     */
    override fun equals(other:Any?) :Boolean{
        if(other == null || other !is GetNameListMessage){
            return false
        }


        if(languageCode != other.languageCode){
            return false
        }
        if(countryCode != other.countryCode){
            return false
        }
        if(category != other.category){
            return false
        }

        if(items != other.items){
            return false
        }

        return true
    }

    /**
     * Starts from the class hash and folds in each field with multiplier 31; items throws here too
     * if unparsed.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = result * 31 + languageCode.hashCode()
        result = result * 31 + countryCode.hashCode()
        result = result * 31 + category.hashCode()
        result = result * 31 + items.hashCode()
        return result
    }


    override fun binaryResponse():Boolean{
        return false
    }

    override fun forceHttps(): Boolean {
        return true
    }


    override fun mustAuth(): Boolean {
        return true
    }

    override fun needAuth(): Boolean {
        // API needs auth or not
        return true
    }



    /**
     * Items are left out, so this works before a response is parsed.
     */
    override fun toString(): String {
        return "GetNameListMessage(" + "languageCode=" + languageCode + ", " + "countryCode=" + countryCode + ", " + "category=" + category + ")"
    }


    companion object{
        /**
         * The endpoint path returned by api().
         */
        val api: String
            get() = "v3/cms/cmscategory/get_name_list"
    }
        
}
