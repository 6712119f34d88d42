/*
 * Keeps two lists of bird-count entries, each pairing a uid with its detail and a CmsName that may
 * not be loaded yet. It hands out uids in batches for name loading. A batch is chosen by a null
 * cmsName, so a pair stays in later batches until its cmsName is set.
 */
package com.zaldanor.android.talralia.splash.vm

import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdCountDetail
import java.util.Calendar

class BirdingMapDetailViewModel : BaseViewModel() {

    /**
     * cmsName is mutable so it can be filled in place after the list is built.
     */
    data class UidCmsNamePair(val uid: String, val detail: BirdCountDetail, var cmsName: CmsName?)

    companion object {
        private const val BATCH_SIZE = 20
    }

    val allTimeUidCmsNamePairList: MutableList<UidCmsNamePair> = mutableListOf()
    val mostLikelyUidCmsNamePairList: MutableList<UidCmsNamePair> = mutableListOf()

    // Uids of at most BATCH_SIZE pairs whose cms name is not loaded yet
    fun getNextUidBatch(uidCmsNamePairList: MutableList<UidCmsNamePair>): List<String> {
        // For example, 45 pairs with 5 already named leave 40 candidates, and the first 20 are
        // taken in list order.
        return uidCmsNamePairList.filter { it.cmsName == null }.take(BATCH_SIZE).map {
            it.uid
        }
    }

    /**
     * Zero-based month, so January is 0. It is read once on first access and then kept for the
     * life of this view model.
     */
    val currentMonthIndex by lazy {
        Calendar.getInstance().get(Calendar.MONTH)
    }
}
