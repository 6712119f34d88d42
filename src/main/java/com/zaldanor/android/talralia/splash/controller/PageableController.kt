/*
 * Renders each successful list by diffing it against the adapter's current rows instead of
 * replacing them outright. The adapter is typed to the item E for this reason, and row identity
 * comes from the view model.
 */
package com.zaldanor.android.talralia.splash.controller

import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.talralia.splash.vm.PageableViewModel

open class PageableController<T, E> constructor(
    lifecycleOwner: LifecycleOwner,
    private val vm: PageableViewModel<T, E>,
    private val adapter: BaseQuickAdapter<E, out BaseViewHolder>,
    srl: SwipeRefreshLayout? = null,
) : BasePageableController<T, E>(
    lifecycleOwner,
    vm,
    adapter,
    srl
) where T : APIBase, T : APIDefinition {


    override fun handleDataList(dataList: List<E>) {
        // setNewDiffData compares the adapter's old list with dataList, so only rows that changed
        // are rebound.
        adapter.setNewDiffData(object : BaseQuickDiffCallback<E>(dataList) {
            override fun areContentsTheSame(oldItem: E, newItem: E): Boolean {
                // Contents are compared with equals, so any field difference counts as a change.
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: E, newItem: E): Boolean {
                // Items that share a view-model id count as the same row, which is updated in
                // place rather than removed and re-inserted.
                return vm.getItemId(oldItem) == vm.getItemId(newItem)
            }

        })
    }
}
