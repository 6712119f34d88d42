/*
 * Holds the parsed result of a bird search: an optional list of BirdViewPoint objects read from
 * the bird_view_points JSON array and written back by getJsonMap. Null means the key was absent or
 * null in the reply, and it stays distinct from an empty list in parsing, output, equality and
 * cloning; cloneTo copies each point through cloneField into a new list.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

data class SearchBirdResult(
	private val unused: Int = 0
) : com.zaldanor.android.core.definition.APIModelBase<SearchBirdResult> (), Serializable, Cloneable {
	companion object{ 
		/**
		 * Maps the JSON list field name to its element class.
		 */
		fun getComponentTypes() : Map<String, Class<*>>{
			val ret = HashMap<String, Class<*>>()
			ret["birdViewPoints"] = BirdViewPoint::class.java
			return ret
		}

		fun getSearchBirdResultJsonArrayMap(array:List<SearchBirdResult>?): List<Map<String, Any?>>{
			val ret = ArrayList<Map<String, Any?>>()
			if(array != null){
				for (e in array) {
					ret.add(e.getJsonMap())
				}
			}
			return ret
		}
	}

	var birdViewPoints:List<BirdViewPoint>? = null

	constructor(obj: JSONObject):this(){
		if(obj.has("bird_view_points") && !obj.isNull("bird_view_points")) {
			val jsonArray = obj.getJSONArray("bird_view_points")
			this.birdViewPoints = ArrayList<BirdViewPoint>()
			// For an empty array the range 0..-1 is empty, so the result is an empty list, not
			// null.
			for (i in 0..jsonArray.length() - 1) {
				var field = jsonArray.get(i)
				if (field is JSONArray && field.length() == 0) field = JSONObject() // an empty array stands in for an empty object
				(this.birdViewPoints as ArrayList<BirdViewPoint>).add(BirdViewPoint(field  as JSONObject))
			}
		}else{
			this.birdViewPoints = null
		}
	}

	override fun getJsonMap(): Map<String, Any?> {
		return getJsonMap(false)
	}

	fun getJsonMap(keepNullItems: Boolean): Map<String, Any?> {
		val ret = HashMap<String, Any?>() 
		// Without keepNullItems a null list drops the key entirely; with it the key is written
		// with a null value.
		if(this.birdViewPoints != null){
			ret["bird_view_points"] = BirdViewPoint.getBirdViewPointJsonArrayMap(this.birdViewPoints!!)
		}else if(keepNullItems){
			ret["bird_view_points"] = null
		}
		return ret
	}

override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is SearchBirdResult) {
            return false
        }
        if (this.birdViewPoints != other.birdViewPoints) {
        	return false
        }
        return true
	}

	override fun hashCode(): Int {
		var result = javaClass.hashCode()
		result = result * 31 + (birdViewPoints?.hashCode() ?: 0)
		return result
	}

	public override fun clone(): Any {
		// The no-arg constructor leaves the list null; cloneTo then fills it in.
		val result: SearchBirdResult = SearchBirdResult()
		this.cloneTo(result)
		return result
	}

	override fun cloneTo(result: Any) {
		val searchbirdresult : SearchBirdResult = result as SearchBirdResult
		super.cloneTo(searchbirdresult)
		if(this.birdViewPoints == null){
			searchbirdresult.birdViewPoints = null
		} 
else{
			// A fresh list keeps the clone from sharing the original's list.
			searchbirdresult.birdViewPoints = ArrayList<BirdViewPoint>()
			for (point in this.birdViewPoints!!) {
				(searchbirdresult.birdViewPoints as ArrayList<BirdViewPoint>).add(cloneField(point))
			}
		}
	}

	override fun toString(): String {
		return "SearchBirdResult(unused=$unused)"
	}
}
