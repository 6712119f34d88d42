/*
 * Backs changing a recognized name: one call confirms the chosen name for an item, and another
 * searches names by keyword. Each is wrapped by the inherited request helper into observable
 * LiveData. searchWord holds a keyword for observers and is not updated by searchResult.
 */
package com.zaldanor.android.talralia.recognize.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch.CmsSearchMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.data.repository.SearchRepository
import com.zaldanor.network.model.Resource

open class ResultChangeViewModel : BaseViewModel() {
    private val searchRepository: SearchRepository = SearchRepository.getInstance()
    var searchWord: MutableLiveData<String> = MutableLiveData()

    fun sendResultConfirmMessage(
        itemId: Long,
        flowerName: String,
        uid: String
    ): LiveData<Resource<ChangeItemCmsNameMessage>> {
        // flowerName and uid are passed to confirmItemMethod with uid first and the name second,
        // the same order CoreViewModel.confirmItem uses.
        return request(
            ChangeItemCmsNameMessage::class.java,
            ItemRepository.getInstance().confirmItemMethod(itemId, uid, flowerName)
        )
    }

    fun searchResult(keyword: String): LiveData<Resource<CmsSearchMessage>> {
        return request(
            CmsSearchMessage::class.java,
            searchRepository.searchMethod(keyword)
        )
    }
}
