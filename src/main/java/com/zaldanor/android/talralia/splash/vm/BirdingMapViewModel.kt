/*
 * Holds the birding map state and turns a SearchBirdResult into one entry per bird species, ranked
 * by how likely it is to appear this month. searchBirdResult asks the repository for map birds,
 * passing the app's country and language codes. handleLikelyBirdResult rebuilds
 * birdSpeciesViewPoints, and the batch methods read that list. They return nothing until
 * handleLikelyBirdResult has run. handleBirdSpeciesViewPointWithTags works on its own and groups
 * the raw count details by tag.
 */
package com.zaldanor.android.talralia.splash.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaldanor.android.talralia.splash.api.BirdSpeciesViewPoint
import com.zaldanor.android.talralia.splash.enums.BirdMapLikelyBirdTag
import com.zaldanor.android.talralia.splash.enums.Radius
import com.zaldanor.android.talralia.splash.extensions.getLikelyBirdAppearance
import com.zaldanor.android.talralia.splash.map.MapDataHelper
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdCountDetail
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdResult
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.network.model.Resource
import java.util.Calendar

class BirdingMapViewModel : BaseViewModel() {
    var birdTag: BirdMapLikelyBirdTag? = null
    var longPressedLocation: Location? = null
    var mapRadius: Radius = Radius.HundredKM
    /**
     * currentLocation and userLocation start as two separate Location objects, both set to the
     * default US coordinate from MapDataHelper.
     */
    var currentLocation: Location = Location().apply {
        val coordinateData = MapDataHelper.defaultUSACoordinateData
        latitude = coordinateData.latitude
        longitude = coordinateData.longitude
    }
    var userLocation: Location = Location().apply {
        val coordinateData = MapDataHelper.defaultUSACoordinateData
        latitude = coordinateData.latitude
        longitude = coordinateData.longitude
    }

    /**
     * Calendar.MONTH is zero-based, so January is 0. Because the value is lazy, it is read once
     * and stays fixed for the life of this view model.
     */
    val currentMonthIndex by lazy { Calendar.getInstance().get(Calendar.MONTH) }
    val searchBirdResultLiveData by lazy { MutableLiveData<SearchBirdResult>() }

    /**
     * 地图鸟类
     * searchBirdMessage：每个点的鸟详情
     */
    fun searchBirdResult(
        latitude: Double, longitude: Double, range: Radius
    ): LiveData<Resource<SearchBirdMessage>> = ItemRepository.instance.searchMapBirdMethod(
        AppViewModel.instance.getCountryCode(), AppViewModel.instance.getLanguageCode(), longitude, latitude, range.radius
    )


    // 地图tab的标签鸟
    private val NEAR_BIRD_TAG_LIST = listOf(
        BirdMapLikelyBirdTag.HUMMINGBIRDS,
        BirdMapLikelyBirdTag.SONGBIRDS,
        BirdMapLikelyBirdTag.MIGRATORY_BIRDS,
        BirdMapLikelyBirdTag.BIRDS_OF_PREY,
        BirdMapLikelyBirdTag.WATER_BIRDS,
        BirdMapLikelyBirdTag.LAND_BIRDS,
        BirdMapLikelyBirdTag.NIGHT_BIRDS,
    )

    /**
     * Every handleLikelyBirdResult call replaces the whole contents of this list.
     */
    private val birdSpeciesViewPoints = mutableListOf<BirdSpeciesViewPoint>()

    // The backing list itself. A later handleLikelyBirdResult call clears and refills it.
    val birdSpeciesViewPointList: MutableList<BirdSpeciesViewPoint> get() = birdSpeciesViewPoints

    fun handleLikelyBirdResult(searchBirdResult: SearchBirdResult) {
        /**
         * 根据给定的 birdViewPoints 和 birdCountDetailUidList 数据列表，生成一个新的 BirdSpeciesViewPoint 列表。
         * 该方法遍历 birdCountDetailUidList 中的唯一 UID，并从 birdViewPoints 中筛选包含相应 UID 的 BirdViewPoint 项目。
         * 然后为每个唯一的 UID 创建一个新的 BirdSpeciesViewPoint 对象，并将其添加到结果列表中。
         */
        val birdSpeciesViewPointList =
            searchBirdResult.birdViewPoints?.let { birdViewPoints ->
                val birdCountDetails = birdViewPoints.flatMap { it.birdCountDetails }
                // distinct keeps the first-seen order, and sortedByDescending is stable, so
                // species with equal counts stay in the order they first appeared.
                val birdCountDetailUidList =
                    birdCountDetails.map { it.uid }.distinct()

                birdCountDetails.let { birdCountDetailList ->
                    birdCountDetailUidList.map { uid ->
                        val filteredViewPoints =
                            birdViewPoints.filter {
                                // Each view point is kept at most once here, even when it lists
                                // the same uid several times.
                                it.birdCountDetails.any { detail -> detail.uid == uid }
                            }


                        // cmsName starts as null, and that is the only condition the batch methods
                        // use to pick a species.
                        BirdSpeciesViewPoint().apply {
                            this.uid = uid
                            this.viewPoints = filteredViewPoints.toMutableList()
                            this.cmsName = null
                            // The count sums the month's appearance values over every detail with
                            // this uid in the matched points. Two details with values 3 and 0 give
                            // a count of 3. A species whose details all give 0 is dropped by the
                            // filter below.
                            this.count = this.viewPoints.flatMap { it.birdCountDetails }
                                .filter { it.uid == uid }
                                .map {
                                    it.getLikelyBirdAppearance(currentMonthIndex)
                                }.sum()

                            this.tags.clear()
                            // Tags come only from the first detail with this uid. Tags on its
                            // other details are ignored.
                            this.tags.addAll(birdCountDetailList.firstOrNull { it.uid == uid }?.tags
                                ?: emptyList())
                        }
                    }.sortedByDescending { it.count }.filter { it.count > 0 }
                }
            }

        // The list is cleared even when birdViewPoints is null, so such a result leaves it empty.
        birdSpeciesViewPoints.clear()
        birdSpeciesViewPoints.addAll(birdSpeciesViewPointList ?: emptyList())
    }

    fun getNextBatchUidList(): List<String> {
        // Returns at most BATCH_SIZE uids, highest count first. A uid keeps coming back on later
        // calls until its cmsName is set.
        return birdSpeciesViewPoints.filter { it.cmsName == null }.map { it.uid }.take(BATCH_SIZE)
    }

    fun getNextBatchUidListByTag(tag: BirdMapLikelyBirdTag): List<String> {
        // ALL skips the tag filter.
        if (tag == BirdMapLikelyBirdTag.ALL) {
            return getNextBatchUidList()
        } else {
            // A species matches when its tag strings, taken from its first detail, contain
            // tag.tag.
            return birdSpeciesViewPoints.filter { it.cmsName == null && it.tags.contains(tag.tag) }
                .map { it.uid }
                .take(BATCH_SIZE)
        }
    }

    fun handleBirdSpeciesViewPointWithTags(searchBirdResult: SearchBirdResult): List<Pair<BirdMapLikelyBirdTag, List<BirdCountDetail>>> {
        val birdCountDetails =
            searchBirdResult.birdViewPoints?.flatMap { it.birdCountDetails } ?: return emptyList()
        return mutableListOf<Pair<BirdMapLikelyBirdTag, List<BirdCountDetail>>>().apply {
            // ALL always comes first and holds every detail without removing duplicates, so one
            // uid can appear several times.
            add(BirdMapLikelyBirdTag.ALL to birdCountDetails)
            NEAR_BIRD_TAG_LIST.forEach { tag ->
                val filteredBirdCountDetails = birdCountDetails.filter { it.tags.contains(tag.tag) }
                // Tag groups follow the order of NEAR_BIRD_TAG_LIST, and tags with no matching
                // details are left out.
                if (filteredBirdCountDetails.isNotEmpty()) {
                    add(tag to filteredBirdCountDetails)
                }
            }
        }
    }

    companion object {
        const val BATCH_SIZE = 20
    }
}
