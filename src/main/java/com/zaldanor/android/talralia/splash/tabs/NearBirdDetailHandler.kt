/*
 * Handles the nearby-bird search response for HomeFragment. On success with data, it caches the
 * result under the request's latitude, longitude and HomeFragment.DEFAULT_MAP_RADIUS and then
 * renders it. On error it renders null, which hides the section.
 */
package com.zaldanor.android.talralia.splash.tabs

import com.zaldanor.android.talralia.splash.cache.SearchBirdViewPointsCache
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdMessage
import com.zaldanor.utils.stability.LogUtils

class NearBirdDetailHandler(private val latitude: Double,
                            private val longitude: Double,
                            private val fragment: HomeFragment): DefaultResponseHandler<SearchBirdMessage>() {
    override fun success(data: SearchBirdMessage?) {
        super.success(data)
        // A null message neither caches nor renders, leaving the current strip as it is.
        data ?: return
        LogUtils.e("SearchBirdMessage requested Successfully!")
        SearchBirdViewPointsCache.putCache(
            latitude,
            longitude,
            HomeFragment.DEFAULT_MAP_RADIUS,
            data.result
        )
        fragment.onNearBirdDataReady(data.result)
    }

    override fun error(e: Throwable?) {
        super.error(e)
        LogUtils.e("Failed to perform SearchBirdMessage, error=${e?.message}")
        fragment.onNearBirdDataReady(null)
    }
}
