/*
 * Binds category tiles into item_category rows, setting each tile's container to the width and
 * height given to the constructor and filling in its background image and name.
 */
package com.zaldanor.android.talralia.search.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.talralia.search.R

class SearchCategoryAdapter(private val itemWidth: Int, private val itemHeight: Int) :
    BaseQuickAdapter<SearchCategoryData, BaseViewHolder>(R.layout.item_category) {
    override fun convert(helper: BaseViewHolder, item: SearchCategoryData?) {
        item?.apply {
            helper.getView<ConstraintLayout>(R.id.cl_container)?.apply {
                // The container's existing layout params are changed in place, so the size from
                // the XML is replaced on every bind; a null item leaves the row unchanged.
                layoutParams.apply {
                    width = itemWidth
                    height = itemHeight
                }
            }
            helper.setImageResource(R.id.iv_category_bg, bgResId)
            helper.setText(R.id.tv_category_name, categoryName)
        }
    }
}
