/*
 * Handles the reply to a bird search made at a given latitude, longitude and radius and reports
 * back to the map fragment. Both paths hide the progress indicator and call the base handler
 * first. A successful reply that carries a result is cached under its query parameters and passed
 * to onSearchBirdDataReady. A missing message or result, or an error, ends in
 * onSearchBirdDataFailure.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.android.talralia.splash.cache.SearchBirdViewPointsCache
import com.zaldanor.android.talralia.splash.enums.Radius
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdResult
import com.zaldanor.utils.stability.LogUtils

class SearchBirdResponseHandler(
        private val fragment: BirdingMapFragment,
        private val latitude: Double,
        private val longitude: Double,
        private val radius: Radius
) : DefaultResponseHandler<SearchBirdMessage>() {

    override fun success(data: SearchBirdMessage?) {
        LogUtils.e(SearchBirdResult::class.simpleName + " requested successfully...")
        fragment.hideProgress()
        super.success(data)
        val result = data?.result
        // A success callback that carries no data or no result is handled the same way as an
        // error.
        if (result == null) fragment.onSearchBirdDataFailure()
        else {
            //搜索成功后，即缓存起来
            SearchBirdViewPointsCache.putCache(latitude, longitude, radius, result)
            fragment.onSearchBirdDataReady(result)
        }
    }

    override fun error(e: Throwable?) {
        LogUtils.e("Failed to perform ${SearchBirdResult::class.simpleName} request...", e)
        fragment.hideProgress()
        super.error(e)
        fragment.onSearchBirdDataFailure()
    }
}
