/*
 * Shows a rank list for one rankType as a short preview that can be expanded in place. parseData
 * copies each full response into allItems and returns at most INIT_LOAD_COUNT entries, plus the
 * current user's entry if it falls outside them. loadAll republishes that full copy without making
 * a new request. reload resets the expanded flag after the base reload runs.
 */
package com.zaldanor.android.talralia.splash.vm.leaderboard

import com.zaldanor.android.talralia.splash.vm.PageableViewModel
import com.zaldanor.base.repository.RankRepository
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.config.GetRankDataMessage
import com.mirivex.generatedAPI.api.enums.RankType
import com.mirivex.generatedAPI.api.model.RankItem
import io.reactivex.Observable

class RankListViewModel : PageableViewModel<GetRankDataMessage, RankItem>() {
    companion object {
        const val INIT_LOAD_COUNT = 6
    }
    private val allItems = mutableListOf<RankItem>()
    var loadAll = false
        private set

    /**
     * loadData reads this, so it must be set before the first load.
     */
    lateinit var rankType: RankType

    init {
        setMaxPage(1)
    }

    override fun getApiClass(): Class<GetRankDataMessage> {
        return GetRankDataMessage::class.java
    }

    override fun getItemClass(): Class<RankItem> {
        return RankItem::class.java
    }

    override fun getItemId(item: RankItem): Any {
        return item.rankIndex
    }

    fun loadAll() {
        loadAll = true
        getListObservable(RankItem::class.java).value = Resource.success(allItems.toList())
    }

    override fun loadData(page: Int): Observable<Resource<GetRankDataMessage>> {
        return RankRepository.getInstance().getRankData(rankType)
    }

    override fun parseData(data: GetRankDataMessage?): List<RankItem>? {
        val items = data?.items ?: return null

        allItems.clear()
        allItems.addAll(items)

        // Example: with 10 items and the user's entry at index 8, the result is the first 6 plus
        // that entry, 7 rows in all; with 5 items, all are returned and the list counts as
        // expanded.
        val list: MutableList<RankItem> = if (loadAll || items.size <= INIT_LOAD_COUNT) {
            loadAll = true
            items
        } else {
            items.subList(0, INIT_LOAD_COUNT).toMutableList()
        }

        val me = items.find { it.isMine } ?: return list

        // 当前用户不在前 INIT_LOAD_COUNT 个里面时，追加到末尾
        if (!list.contains(me)) {
            list.add(me)
        }

        return list
    }

    override fun reload() {
        super.reload()

        loadAll = false
    }
}
