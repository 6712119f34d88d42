/*
 * Keeps heat-map responses in memory, keyed by uid, for the life of the process, with no eviction.
 * Values are non-null, so contains agrees with get, and put replaces any earlier entry.
 */
package com.zaldanor.data.map

import com.zaldanor.component.generatedAPI.kotlinAPI.map.heatmap.GetHeatMapItemsMessage

/**
 * @ClassName MapDataCache.kt
 */
object MapDataCache {
    private val cache: MutableMap<String, GetHeatMapItemsMessage> = mutableMapOf()
    fun contains(uid: String): Boolean {
        return cache[uid] != null
    }

    fun get(uid: String): GetHeatMapItemsMessage? {
        return cache[uid]
    }

    fun put(uid: String, message: GetHeatMapItemsMessage) {
        cache[uid] = message
    }
}
