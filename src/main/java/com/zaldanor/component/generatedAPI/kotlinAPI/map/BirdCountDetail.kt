/*
 * Holds one bird count record (uid, count and monthlyCount), parsed from a JSONObject and written
 * back as a map. The JSON constructor rejects any missing or null key with
 * ParameterCheckFailException and copies monthly_count element by element. clone builds an empty
 * instance through the default primary constructor and fills it with cloneTo, which gives the copy
 * its own list. equals and hashCode use the same three fields, so equal records hash alike.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The defaulted parameter gives a no-argument constructor, which the JSON constructor and clone
 * both start from.
 */
data class BirdCountDetail(
private val unused: Int = 0
) : APIModelBase<BirdCountDetail>(), Serializable, Cloneable {
companion object {

    /**
     * Converts each record to its JSON map, keeping the order; a null list yields an empty list
     * rather than null.
     */
    fun getBirdCountDetailJsonArrayMap(array: List<BirdCountDetail>?): List<Map<String, Any>> {
        array?.let {
            val ret = ArrayList<Map<String, Any>>()
            for (obj in it) {
                ret.add(obj.jsonMap)
            }
            return ret
        }
        return ArrayList()
    }
        
    
        /**
         * Maps the monthlyCount field to the primitive int class, the type of its list elements.
         */
        fun getComponentTypes(): Map<String, Class<*>> {
            val map = HashMap<String, Class<*>>()
            
                    map["monthlyCount"] = Int::class.javaPrimitiveType!!
                        
            return map
        }
    


}

/**
 * uid and monthlyCount are lateinit: the JSON constructor or cloneTo sets them, and reading them
 * on an instance made by BirdCountDetail() alone throws UninitializedPropertyAccessException.
 */
lateinit var uid: String

var count: Int = 0

lateinit var monthlyCount: MutableList<Int>

/**
 * Keys are checked in order and construction stops at the first one that is missing or null; a
 * non-integer count or array element surfaces as JSONException from the getters.
 */
@Throws(Exception::class)
constructor(obj: JSONObject) : this() {
    
                if(obj.has("uid") && !obj.isNull("uid")) {
                    
                        uid = (obj.getString("uid"))
                    
                } else {
                    throw ParameterCheckFailException("uid is missing in model BirdCountDetail")
                }
            
        
                if(obj.has("count") && !obj.isNull("count")) {
                    
                        count = (obj.getInt("count"))
                    
                } else {
                    throw ParameterCheckFailException("count is missing in model BirdCountDetail")
                }
            
        
                if(obj.has("monthly_count") && !obj.isNull("monthly_count")) {
                    
                        val monthlyCountJsonArray: JSONArray = (obj.getJSONArray("monthly_count"))
                        
                        monthlyCount = ArrayList()
                        
                            // An empty array gives an empty list, since 0..-1 is an empty range.
                            for (i in 0..monthlyCountJsonArray.length()-1) {
                                
                                    monthlyCount.add((monthlyCountJsonArray.getInt(i)))
                                
                            }
                        
                    
                } else {
                    throw ParameterCheckFailException("monthlyCount is missing in model BirdCountDetail")
                }
            
        
}

override fun clone(): Any {
    val ret = BirdCountDetail()
    cloneTo(ret)
    return ret
}

override fun cloneTo(o: Any) {
    // Throws ClassCastException if o is not a BirdCountDetail.
    val ret = o as BirdCountDetail
    super.cloneTo(ret)
        
            ret.uid = cloneField(uid)
        
    
        
            ret.count = cloneField(count)
        
    
        
            // A fresh list keeps the clone from sharing monthlyCount with this instance, so adding
            // to the clone's list leaves the original unchanged.
            ret.monthlyCount = ArrayList()
            for (i in this.monthlyCount) {
                ret.monthlyCount.add(cloneField(i))
            }
        
    
}

override fun equals(other: Any?): Boolean {
    if (other != null && other is BirdCountDetail) {
        run {
            
                if(this.uid != other.uid) {
                    return false                    
                }
            
        }
        run {
            
                if(this.count != other.count) {
                    return false                    
                }
            
        }
        run {
            
                // List equality compares elements one by one in order, so [1, 2] differs from [2,
                // 1].
                if(this.monthlyCount != other.monthlyCount) {
                    return false                    
                }
            
        }
        return true
    }
    return false
}

override fun getJsonMap(): Map<String, Any> {
    return getJsonMap(false)
}

/**
 * Keys use the JSON names, so monthlyCount appears as monthly_count, the same key the JSON
 * constructor reads; the map holds the list itself, not a copy.
 */
fun getJsonMap(keepNull: Boolean): Map<String, Any> {
    val ret = HashMap<String, Any>()
    
        
            ret.put("uid", this.uid)
        
    
        
            ret.put("count", this.count)
        
    
        
            ret.put("monthly_count", this.monthlyCount)
        
    
    return ret
}

override fun hashCode(): Int {
    // Starting from the class's hash and folding in exactly the fields that equals compares keeps
    // hashCode consistent with equals.
    var result = this::class.java.hashCode()
     result = result * 31 + uid.hashCode()
        result = result * 31 + count.hashCode()
        result = result * 31 + monthlyCount.hashCode()
        
    return result
}


}
