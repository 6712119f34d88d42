package com.zaldanor.base.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of a list with several row types: [itemType] picks the row's layout, [item] is what the
 * row shows (any object, or null for a row that shows nothing of its own).
 */
class BaseMultiEntity(private val type: Int, val item: Any?) : MultiItemEntity {
    override fun getItemType(): Int = type
}
