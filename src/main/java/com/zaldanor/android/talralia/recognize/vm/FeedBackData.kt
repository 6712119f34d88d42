/*
 * Turns feedback fields into a string map. type and uid are always included, while layoutName,
 * comment and value are added only when non-null and non-empty. For example, an empty comment and
 * a null value leave just layoutName, type and uid.
 */
package com.zaldanor.android.talralia.recognize.vm

import java.util.HashMap

class FeedBackData internal constructor(
    private val layoutName: String?,
    private val comment: String?,
    private val type: String,
    private val uid: String,
    private val value: String?
) {

    fun getMap(): Map<String, String?> {
        val maps: MutableMap<String, String?> = HashMap()
        if (layoutName != null && layoutName.isNotEmpty()) {
            maps["layoutName"] = layoutName
        }
        if (comment != null && comment.isNotEmpty()) {
            maps["comment"] = comment
        }
        maps["type"] = type
        maps["uid"] = uid
        if (value != null && value.isNotEmpty()) {
            maps["value"] = value
        }
        return maps
    }

}
