package com.zaldanor.android.talralia.splash.controller

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.zaldanor.android.talralia.splash.vm.main.MeViewModel
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ListMyCollectionsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import com.zaldanor.network.model.Resource

/**
 * A whole list loaded at once and reloaded by pull-to-refresh or refresh(): each list the view
 * model holds is turned into rows by convertDataList and diffed into the adapter, rows matched by
 * judgeItemTheSame.
 */
abstract class BaseRefreshableController<E, VM : MeViewModel>(
    lifecycleOwner: LifecycleOwner,
    private val vm: VM,
    private val adapter: BaseQuickAdapter<E, out BaseViewHolder>,
    private val srl: SwipeRefreshLayout? = null
) {
    private var onRefreshListener: (() -> Unit)? = null
    private var errorView: View? = null

    private val loadObserver = Observer<Resource<ListMyCollectionsMessage>> { resource ->
        ResponseUtil.handleResult(resource, object : DefaultResponseHandler<ListMyCollectionsMessage>() {
            override fun success(data: ListMyCollectionsMessage?) {
                super.success(data)
                srl?.isRefreshing = false
                vm.dataList.value = data?.items
            }

            override fun error(e: Throwable?) {
                super.error(e)
                srl?.isRefreshing = false
                // Shown while nothing was ever listed; a later failure keeps the rows shown.
                if (adapter.data.isEmpty()) errorView?.let { adapter.setEmptyView(it) }
            }
        })
    }

    init {
        srl?.setOnRefreshListener {
            refresh(lifecycleOwner)
            onRefreshListener?.invoke()
        }
        vm.dataList.observe(lifecycleOwner) { list ->
            adapter.setNewDiffData(object : BaseQuickDiffCallback<E>(convertDataList(list)) {
                override fun areItemsTheSame(oldItem: E, newItem: E): Boolean = judgeItemTheSame(newItem, oldItem)

                override fun areContentsTheSame(oldItem: E, newItem: E): Boolean = oldItem == newItem
            })
        }
    }

    abstract fun convertDataList(dataList: List<SimpleItem>?): MutableList<E>

    abstract fun judgeItemTheSame(newItem: E, oldItem: E): Boolean

    /** Also run on each pull-to-refresh, after the list's reload starts. */
    fun setOnRefreshListener(listener: () -> Unit) {
        onRefreshListener = listener
    }

    /** Shown in place of the list when the first load fails. */
    fun setErrorView(view: View) {
        errorView = view
    }

    /** Reloads the list; its answer is observed for as long as [owner] lives. */
    fun refresh(owner: LifecycleOwner) {
        vm.loadDataList().observe(owner, loadObserver)
    }
}
