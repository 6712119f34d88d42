/*
 * Holds state shared by CMS detail screens and loads item and CMS name details. The fields are
 * plain mutable properties that callers set and read directly; nothing here fills them. Both
 * loaders pass a typed request from the ItemRepository singleton to the inherited request helper,
 * which returns LiveData of a Resource wrapping the response message.
 */
package com.zaldanor.android.talralia.recognize.vm

import androidx.lifecycle.LiveData

import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.GetItemDetailMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ItemDetail
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.network.model.Resource

open class BaseCmsViewModel : BaseViewModel() {
    var cmsName: CmsName? = null
    var itemDetail: ItemDetail? = null
    var captureType: CaptureDataType = CaptureDataType.TYPE_PHOTO
    var detailImage: CmsImage? = null
    var compareRawImage: CmsImage? = null
    var compareIndex: Int = 0
    var compareSimilarImages: List<CmsImage> = emptyList()
    /**
     * Unlike the other compare lists this one is nullable, so readers must handle null.
     */
    var compareDescriptions: List<String>? = emptyList()
    var compareTags: List<String> = emptyList()
    var isSample: Boolean = false
    var from: String = ""
    var itemUUid: Long = 0

    /**
     * Each call builds a new request; callers observe the returned LiveData for the outcome.
     */
    fun getItemDetail(itemId: Long): LiveData<Resource<GetItemDetailMessage>> {
        return request(
            GetItemDetailMessage::class.java,
            ItemRepository.getInstance().getItemDetailMethod(itemId)
        )
    }

    fun getCmsNameDetail(cmsNameId: String): LiveData<Resource<GetCmsNameMessage>> {
        return request(
            GetCmsNameMessage::class.java,
            ItemRepository.getInstance().getCmsNameDetailMethod(cmsNameId)
        )
    }

}
