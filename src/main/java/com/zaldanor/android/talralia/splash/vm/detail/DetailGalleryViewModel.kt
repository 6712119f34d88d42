/*
 * Feeds PageableViewModel an item list for one uid: loadData requests a page from ItemRepository,
 * parseData returns the response's items (null when the response is null), and getItemId keys each
 * item by itemId.
 */
package com.zaldanor.android.talralia.splash.vm.detail

import com.zaldanor.android.talralia.splash.vm.PageableViewModel
import com.zaldanor.base.repository.ItemRepository
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.item.GetItemsByUidMessage
import com.mirivex.generatedAPI.api.model.Item
import io.reactivex.Observable

class DetailGalleryViewModel : PageableViewModel<GetItemsByUidMessage, Item>() {


    /**
     * Must be set before the first load, because loadData reads it and an unset lateinit throws.
     */
    lateinit var uid: String

    init {
        setMaxPage(1)
    }

    override fun getApiClass(): Class<GetItemsByUidMessage> {
        return GetItemsByUidMessage::class.java
    }

    override fun getItemClass(): Class<Item> {
        return Item::class.java
    }

    override fun getItemId(item: Item): Any {
        return item.itemId
    }

    override fun loadData(page: Int): Observable<Resource<GetItemsByUidMessage>> {
        return ItemRepository.getInstance().getItemsByUid(uid, page)
    }

    override fun parseData(data: GetItemsByUidMessage?): List<Item>? {
        return data?.items
    }
}
