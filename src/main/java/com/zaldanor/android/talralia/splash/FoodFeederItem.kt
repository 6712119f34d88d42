/*
 * Model for one food or feeder option. It is built either empty through the Int constructor and
 * filled by hand, or from a JSON object that must carry name, img_url and desc.
 */
package com.zaldanor.android.talralia.splash

import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.utils.stability.LogUtils
import org.json.JSONObject

/**
 * equals and hashCode of this data class use only the Int parameter, so they ignore name, imgUrl,
 * desc and displayName.
 */
data class FoodFeederItem(private val unused: Int) {

    lateinit var name: String

    /**
     * Any? because it holds either a URL string from JSON or a drawable resource id, as in the
     * all-types item.
     */
    var imgUrl: Any? = null

    lateinit var desc: String

    lateinit var displayName: String

    constructor(obj: JSONObject) : this(0) {
        if (!obj.has("name") || obj.isNull("name")) {
            throw ParameterCheckFailException("name is missing in model FoodFeederItem")
        }
        this.name = obj.getString("name")
        if (!obj.has("img_url") || obj.isNull("img_url")) {
            throw ParameterCheckFailException("img_url is missing in model FoodFeederItem")
        }
        // A failing getString leaves imgUrl null instead of rejecting the item; the stack trace is
        // logged only in debug mode.
        this.imgUrl = try {
            obj.getString("img_url")
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        if (!obj.has("desc") || obj.isNull("desc")) {
            throw ParameterCheckFailException("desc is missing in model FoodFeederItem")
        }
        this.desc = obj.getString("desc")
        // displayName starts as name; callers can set a shorter label, as the all-types item does
        // with All.
        this.displayName = this.name
    }
}
