/*
 * Multi-type list adapter over MultiItemEntity rows; its convert is empty, so no item data gets
 * bound into the view holders it creates.
 */
package com.zaldanor.android.talralia.recognize.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class ResultItemAdapter(data: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {

    }
}
