/*
 * Pages homepage wallpapers through PageableViewModel. loadData fetches one page from
 * GalleryRepository, parseData pulls out its homepage list, and getItemId keys each entry by
 * homepage id. like asks the server to toggle a wallpaper's collected state, copies the returned
 * state and an adjusted count onto that same object, and then posts the response, or the handled
 * error, to the CollectMessage observable.
 */
package com.zaldanor.android.talralia.splash.vm.gallery

import androidx.lifecycle.MutableLiveData
import com.zaldanor.android.talralia.splash.vm.PageableViewModel
import com.zaldanor.base.repository.GalleryRepository
import com.zaldanor.base.utils.ErrorHandler
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.enums.CollectType
import com.mirivex.generatedAPI.api.homepage.GetHomepagesMessage
import com.mirivex.generatedAPI.api.model.Homepage
import com.mirivex.generatedAPI.api.user.CollectMessage
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class WallpapersViewModel : PageableViewModel<GetHomepagesMessage, Homepage>() {

    val selectedPosition = MutableLiveData<Int>()

    override fun getApiClass(): Class<GetHomepagesMessage> {
        return GetHomepagesMessage::class.java
    }

    override fun loadData(page: Int): Observable<Resource<GetHomepagesMessage>> {
        return GalleryRepository.instance.getHomePages(page)
    }

    override fun parseData(data: GetHomepagesMessage?): MutableList<Homepage>? {
        // A null message gives null, not an empty list.
        return data?.getHomepages()
    }

    override fun getItemClass(): Class<Homepage> {
        return Homepage::class.java
    }

    override fun getItemId(item: Homepage): Any {
        return item.getHomepageId()
    }

    /**
     * Only the server's reply sets the new state. The wallpaper is changed in place, so anything
     * holding the same object sees the new flag and count.
     */
    fun like(wallpaper: Homepage): Disposable {
        return GalleryRepository.instance.collect(wallpaper.homepageId.toString(), CollectType.TypeHomepage)
            .subscribe({
                // Read before the flag is overwritten, so the count change can be decided. A null
                // flag counts as not collected.
                val wasCollected = wallpaper.collected == true
                // A reply that lacks data or the flag counts as not collected.
                wallpaper.collected = it?.data?.isCollected == true
                // When the state changes, the count moves one step toward it, e.g. 10 becomes 11
                // when now collected and 9 when not.
                if (wallpaper.collected != wasCollected) {
                    wallpaper.collectCount =
                        wallpaper.collectCount + if (wallpaper.collected) 1 else -1
                }
                // Posted after the wallpaper is updated, so observers read the adjusted count.
                getObservable(CollectMessage::class.java).value = it
            }, {
                // On failure the wallpaper is left unchanged.
                getObservable(CollectMessage::class.java).value =
                    ErrorHandler.handleError(it)
            })
    }

}
