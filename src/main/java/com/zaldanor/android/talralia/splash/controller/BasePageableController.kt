/*
 * Connects a paging view model to a list adapter and an optional swipe-refresh layout.
 * Construction registers the refresh and load-more triggers and subscribes to two view-model
 * streams. The item-list stream passes successful lists to the subclass through handleDataList.
 * The API-result stream sets the load-more state, chooses the empty or error view, and restores
 * the refresh layout. refresh and loadMore call the view model first and then forward to the
 * optional external listeners.
 */
package com.zaldanor.android.talralia.splash.controller

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.talralia.splash.vm.PageableViewModel
import com.zaldanor.base.utils.data.ResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.network.model.Status

/**
 * T is the API result type and E the item type; when srl is null, every refresh-layout step is
 * skipped.
 */
abstract class BasePageableController<T, E>
constructor(
        private val lifecycleOwner: LifecycleOwner,
        private val vm: PageableViewModel<T, E>,
        private val adapter: BaseQuickAdapter<*, out BaseViewHolder>,
        internal val srl: SwipeRefreshLayout? = null
) where T : APIBase, T : APIDefinition {

    /**
     * Invoked after vm.loadMore() and alongside the adapter's own load-more handling, not in place
     * of it.
     */
    var onLoadMoreListener: BaseQuickAdapter.RequestLoadMoreListener? = null

    /**
     * Invoked after vm.reload(), so it only observes a refresh that has already started.
     */
    var onRefreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * Shown only when a result has ERROR status and the adapter holds no items; it is read at
     * result time, so it can be set at any point before that.
     */
    private var errorView: View? = null

    /**
     * Shown only after a successful result that leaves the adapter with no items.
     */
    private var emptyView: View? = null

    /**
     * Passed to loadMoreEnd; true hides the no-more footer once the last page is reached.
     */
    private var goneNoMoreView: Boolean = false

    fun setErrorView(view: View?) { errorView = view }

    fun setEmptyView(view: View?) { emptyView = view }

    fun setGoneNoMoreView(gone: Boolean) { goneNoMoreView = gone }

    /**
     * The list stream is keyed by vm.getItemClass() and the result stream by vm.getApiClass().
     */
    private fun addSubscription() {
        vm.getListObservable(vm.getItemClass())
                .observe(lifecycleOwner, Observer {
                    // Only successful lists reach the subclass; other statuses are left to
                    // ResponseUtil.handleResult.
                    ResponseUtil.handleResult(it, object : ResponseHandler<List<E>> {
                        override fun success(data: List<E>) {
                            handleDataList(data)
                        }
                    })
                })
        vm.getObservable(vm.getApiClass())
                .observe(lifecycleOwner, Observer {
                    ResponseUtil.handleResult(it, object : ResponseHandler<T> {
                        override fun success(data: T) {
                            // Turned off by refresh, so later pages load again after a reload.
                            adapter.setEnableLoadMore(true)
                            // Load-more is marked complete only on success, or ended at the last page.
                            if (vm.noMore) adapter.loadMoreEnd(goneNoMoreView) else adapter.loadMoreComplete()
                            if (adapter.data.isEmpty()) emptyView?.let { adapter.setEmptyView(it) }
                        }
                    })
                    // A failed first load shows the error view with its retry button.
                    if (it?.status == Status.ERROR && adapter.data.isEmpty()) errorView?.let { v -> adapter.setEmptyView(v) }
                    // This runs on every emission, whatever its status, so the spinner always
                    // stops and a layout disabled by loadMore is turned back on.
                    srl?.isRefreshing = false
                    srl?.isEnabled = true
                })
    }

    /**
     * The controller is active as soon as it is constructed; there is no separate start call.
     */
    init {
        initListener()
        addSubscription()
    }

    /**
     * Receives only successful list payloads; implementations must put them into the adapter.
     */
    abstract fun handleDataList(dataList: List<E>)

    private fun initListener() {
        srl?.setOnRefreshListener {
            refresh()
        }

        // The adapter calls this when the list is scrolled near its end, which routes into
        // loadMore below.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadMore()
        }, null)
    }

    fun loadMore() {
        // Pull-to-refresh stays disabled while a page is loading; re-enabled when the API result arrives.
        if (srl?.isEnabled == true) {
            srl?.isEnabled = false
        }
        vm.loadMore()
        // The external listener runs after the page request has already been issued.
        onLoadMoreListener?.onLoadMoreRequested()
    }

    fun refresh() {
        // Load-more is switched off so that a page request cannot overlap the reload; the next
        // successful result turns it back on.
        srl?.isEnabled = true
        adapter.setEnableLoadMore(false)
        vm.reload()
        onRefreshListener?.onRefresh()
    }
}
