/*
 * Pages items that await identification, always in the CategoryUnknown category, through
 * PageableViewModel, keyed by item id. suggestName sends a name guess for an item and puts the
 * suggestion the server returns at the head of that item's list. collect toggles an item's
 * collected state and adjusts its count the same way the wallpaper screen does. Both methods
 * change the passed Item in place and publish their outcome on the observable for their message
 * class, which getObservable provides.
 */
package com.zaldanor.android.talralia.splash.vm.main

import com.zaldanor.android.talralia.splash.vm.PageableViewModel
import com.zaldanor.base.repository.GalleryRepository
import com.zaldanor.base.repository.ItemRepository
import com.zaldanor.base.utils.ErrorHandler
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.enums.CollectType
import com.mirivex.generatedAPI.api.enums.IdentifyPageCategory
import com.mirivex.generatedAPI.api.item.GetIdentifyItemsMessage
import com.mirivex.generatedAPI.api.item.SubmitItemSuggestionMessage
import com.mirivex.generatedAPI.api.model.Item
import com.mirivex.generatedAPI.api.model.ItemSuggestion
import com.mirivex.generatedAPI.api.user.CollectMessage
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class CommunityViewModel : PageableViewModel<GetIdentifyItemsMessage, Item>() {
    override fun loadData(page: Int): Observable<Resource<GetIdentifyItemsMessage>> {
        // The category is fixed, so this screen only ever lists items of unknown identity.
        return ItemRepository.instance.getIdentifyItems(
            page,
            IdentifyPageCategory.CategoryUnknown
        )
    }

    override fun parseData(data: GetIdentifyItemsMessage?): MutableList<Item>? {
        return data?.getItems()
    }

    /**
     * type defaults to 1 and goes unchanged to the repository.
     */
    fun suggestName(item: Item, name: String, type: Int = 1): Disposable {
        return ItemRepository.instance.submitItemSuggestion(item.itemId, name, type).subscribe({ resource ->
            resource?.data?.itemSuggestion?.let { suggestion: ItemSuggestion ->
                val suggestions = item.itemSuggestions ?: ArrayList()
                // Index 0 puts the newest suggestion first.
                suggestions.add(0, suggestion)
                item.itemSuggestions = suggestions
                // Posted only when the reply carries a suggestion, so a success without one
                // notifies no observer.
                getObservable(SubmitItemSuggestionMessage::class.java).value = resource
            }
        }, {
            // Errors are posted whatever the item's state, and the item is left untouched.
            getObservable(SubmitItemSuggestionMessage::class.java).value =
                ErrorHandler.handleError(it)
        })
    }

    override fun getApiClass(): Class<GetIdentifyItemsMessage> {
        return GetIdentifyItemsMessage::class.java
    }

    override fun getItemClass(): Class<Item> {
        return Item::class.java
    }

    override fun getItemId(item: Item): Any {
        return item.itemId
    }

    fun collect(item: Item): Disposable {
        return GalleryRepository.instance.collect(item.itemId.toString(), CollectType.TypeItem)
            .subscribe({
                // A null flag counts as not collected.
                val wasCollected = item.collected == true
                // A missing reply or flag counts as not collected.
                item.collected = it?.data?.isCollected == true
                // When the state changes, e.g. 5 becomes 6 when now collected and 4 when not.
                if (item.collected != wasCollected) {
                    item.collectCount = item.collectCount + if (item.collected) 1 else -1
                }
                // Posted after the item is updated, so observers see the new count.
                getObservable(CollectMessage::class.java).value = it
            }, {
                getObservable(CollectMessage::class.java).value =
                    ErrorHandler.handleError(it)
            })
    }

}
