/*
 * Persists the latest engine-version map as indented JSON, together with the time it was written.
 * It reads both back, and the time can also be returned as a formatted local string.
 */
package com.zaldanor.base.utils

import com.zaldanor.android.core.utils.data.PersistData
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

object EngineVersionManager {

    private const val KEY_ENGINE_VERSION = "key_engine_version"
    private const val KEY_ENGINE_VERSION_UPDATE_TIMESTAMP =
        "key_engine_version_update_timestamp"


    fun getLatestEngineVersion(): String {
        // This returns an empty string until setEngineVersion has stored a map.
        return PersistData.get(KEY_ENGINE_VERSION, "")
    }

    fun setEngineVersion(engineVersions: Map<String, Any>) {
        val map = JSONObject(engineVersions)
        // The JSON is indented four spaces per level for display.
        val json = map.toString(4)
        PersistData.set(KEY_ENGINE_VERSION, json)
        // Every call replaces the stored JSON and moves the update time to now.
        PersistData.set(KEY_ENGINE_VERSION_UPDATE_TIMESTAMP, System.currentTimeMillis())
    }

    fun getEngineVersionUpdateTime():Long {
        return PersistData.get(KEY_ENGINE_VERSION_UPDATE_TIMESTAMP, 0L)
    }

    fun getEngineVersionUpdateFormattedTime():String {
        // Before any set, the stored 0 formats as the start of the epoch in the device's time
        // zone.
        val date:Long = PersistData.get(KEY_ENGINE_VERSION_UPDATE_TIMESTAMP, 0L)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(date)
    }
}
