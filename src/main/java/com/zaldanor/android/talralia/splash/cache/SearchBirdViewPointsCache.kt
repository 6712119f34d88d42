/*
 * Keeps bird search results in memory, keyed by latitude, longitude and Radius, so that a repeat
 * search for the same point and radius can reuse the earlier SearchBirdResult. The private map is
 * reached only through putCache and getCache, and nothing removes its entries.
 */
package com.zaldanor.android.talralia.splash.cache

import com.zaldanor.android.talralia.splash.enums.Radius
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdResult

object SearchBirdViewPointsCache {

    private val locationViewPointCache = mutableMapOf<CacheLocation, SearchBirdResult>()

    fun putCache(
        latitude: Double,
        longitude: Double,
        radius: Radius,
        searchBirdResult: SearchBirdResult
    ) {
        // Storing the same triple again replaces the earlier result.
        locationViewPointCache[CacheLocation(latitude, longitude, radius)] = searchBirdResult
    }

    fun getCache(
        latitude: Double,
        longitude: Double,
        radius: Radius
    ): SearchBirdResult? {
        // A lookup hits only when all three values match exactly; no coordinates are rounded.
        return locationViewPointCache.keys.firstOrNull {
            it.longitude == longitude && it.latitude == latitude && it.radius == radius
        }?.let {
            locationViewPointCache[it]
        }
    }

    private data class CacheLocation(
        val latitude: Double,
        val longitude: Double,
        val radius: Radius
    )

}
