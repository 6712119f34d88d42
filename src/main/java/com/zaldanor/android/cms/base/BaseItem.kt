package com.zaldanor.android.cms.base

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.base.presenter.ILogEvent

/**
 * One section of a CMS page: its row layout and how it fills the row. source names the page
 * that built it.
 */
abstract class BaseItem(val source: String) : ILogEvent {
    abstract fun getLayoutId(): Int

    abstract fun render(context: Context, helper: BaseViewHolder, data: ExtraData)
}

/**
 * What the list knows of a row when it renders it.
 */
class ExtraData(val position: Int, val cmsView: com.zaldanor.android.cms.CmsView)

/**
 * A row of a CmsView: the section's type number, its title (the toolbar shows the top row's) and
 * the section itself.
 */
class CmsMultiEntity(val type: Int, val title: String, val item: BaseItem)
