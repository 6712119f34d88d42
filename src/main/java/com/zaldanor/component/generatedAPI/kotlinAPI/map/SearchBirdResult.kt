/*
 * Parses an optional list of BirdViewPoint objects from the "bird_view_points" JSON key, turns it
 * back into a plain map, and deep-copies it. JSON enters through the secondary constructor, which
 * fills birdViewPoints. getJsonMap hands each element to
 * BirdViewPoint.getBirdViewPointJsonArrayMap to build nested maps. clone and cloneTo rebuild the
 * list one element at a time through cloneField. The only primary-constructor property is unused,
 * and toString prints only that property.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

data class SearchBirdResult(
    private val unused: Int = 0
) : APIModelBase<SearchBirdResult>(), Serializable, Cloneable {

    var birdViewPoints: MutableList<BirdViewPoint>? = null

    constructor (jsonObj: JSONObject) : this() {
        // A missing key or a JSON null leaves the list null rather than empty, so getJsonMap later
        // leaves the key out unless needNullField is set.
        if ((jsonObj.has("bird_view_points")) && ! jsonObj.isNull("bird_view_points")) {
            val birdViewPointsArray = jsonObj.getJSONArray("bird_view_points")
            birdViewPoints = mutableListOf()
            for (i in 0 until birdViewPointsArray.length()) {
		            // For [[], {...}], the first element becomes an empty JSONObject; any other
		            // element that is not an object makes the cast below throw ClassCastException.
		            var innerJSONObj = birdViewPointsArray.get(i)
		            // an empty JSON array stands for an empty object
		            if (innerJSONObj is JSONArray && innerJSONObj.length() == 0) {
			            innerJSONObj = JSONObject()
		            }
                birdViewPoints!!.add(BirdViewPoint(innerJSONObj as JSONObject))
            }
        } else {
            birdViewPoints = null
        }
    }


    override fun equals(other: Any?): Boolean {
        return when(other) {
            is SearchBirdResult -> {
				// Equality depends only on element-wise list equality; unused is never compared.
				if (birdViewPoints != other.birdViewPoints) {
            		return false
            	}
                true
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // A null list hashes as 0 through Kotlin's nullable hashCode, so the result is then just
        // javaClass.hashCode()*31.
        return javaClass.hashCode()*31+birdViewPoints.hashCode()
    }

    override fun getJsonMap(): MutableMap<String, Any?> {
        return getJsonMap( false)
    }

    /**
     * With a null list, true yields {"bird_view_points": null} and false yields an empty map.
     */
    fun getJsonMap(needNullField: Boolean): MutableMap<String, Any?> {
        val jsonObj = HashMap<String, Any?>()
		birdViewPoints?.let {
            val birdViewPointsJSONArray = BirdViewPoint.getBirdViewPointJsonArrayMap(birdViewPoints!!)
            jsonObj["bird_view_points"] = birdViewPointsJSONArray
        } ?: run {
            if (needNullField) {
             jsonObj["bird_view_points"] = null
            }
        }

        return jsonObj
    }

    override fun toString(): String {
        return "SearchBirdResult(unused=$unused)"
    }

	public override fun clone(): Any {
		val clone = SearchBirdResult()
		cloneTo(clone)
		return clone
	}

    protected override fun cloneTo(clone: Any) {
        clone as SearchBirdResult
        super.cloneTo(clone)
		// A fresh list is built, so the clone never shares the source's list object, and each
		// element goes through cloneField.
		clone.birdViewPoints = if (this.birdViewPoints == null) null else {
			val array = mutableListOf<BirdViewPoint>()
			this.birdViewPoints!!.forEach { birdViewPoint ->
				array.add(cloneField(birdViewPoint))
			}
			array
		}
    }

    companion object {

        /**
         * Null input gives an empty list, not null; each element is serialized without null
         * fields.
         */
        fun getSearchBirdResultJsonArrayMap(searchBirdResultList: MutableList<SearchBirdResult>?): MutableList<Map<String, Any?>> {
            val jsonArray = mutableListOf<Map<String, Any?>>()
			if (searchBirdResultList == null) {
				return jsonArray
			}
			searchBirdResultList.forEach {
				jsonArray.add(it.getJsonMap())
			}
			return jsonArray
		}

        /**
         * Maps the property name to the element type held in that list.
         */
        fun getComponentTypes(): MutableMap<String, Class<*>> {
            return hashMapOf(
                "birdViewPoints" to BirdViewPoint::class.java
            )
        }
    }
}
