package com.zaldanor.android.talralia.splash.vm.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.item.DeleteItemMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ListMyCollectionsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import com.zaldanor.component.generatedAPI.kotlinAPI.user.GetUserMessage
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.network.model.Resource

/**
 * The Me tab: the user's profile and saved items. Answers reach the observables of their message
 * classes; [dataList] holds the saved items, oldest first, as last listed plus those identified
 * since.
 */
class MeViewModel : BaseViewModel() {
    val dataList = MutableLiveData<List<SimpleItem>?>()

    /** Asks the server for the saved items; the controller puts them into [dataList]. */
    fun loadDataList(): LiveData<Resource<ListMyCollectionsMessage>> =
        request(ListMyCollectionsMessage::class.java, ItemRepository.instance.getAllCollectionsMethod())

    fun getMeProfile(): LiveData<Resource<GetUserMessage>> =
        request(GetUserMessage::class.java, UserRepository.getInstance().getUserMethod())

    fun deleteItem(itemId: Long): LiveData<Resource<DeleteItemMessage>> =
        request(DeleteItemMessage::class.java, ItemRepository.instance.deleteItemMethod(itemId))

    /** An item just identified and saved joins the list without a reload. */
    fun identified(item: SimpleItem) {
        dataList.value = dataList.value.orEmpty() + item
    }

    /** The id that tells rows apart; null for a row without an item (the "add" tile). */
    fun getItemId(item: SimpleItem?): Long? = item?.itemId
}
