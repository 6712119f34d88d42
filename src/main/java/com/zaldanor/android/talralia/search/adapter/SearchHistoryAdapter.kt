/*
 * Binds each past search string into the text view of an item_history row.
 */
package com.zaldanor.android.talralia.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.talralia.search.R

class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_history) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item is shown as empty text, so a recycled row never keeps an earlier entry.
        helper.setText(R.id.tv_history, item?:"")
    }
}
