/*
 * Loads a list page by page through the subclass's loadData and collects the parsed items in
 * dataList. reload and loadMore share the loading flag, so only one request runs at a time, and
 * calls made while one is running are dropped. On success, page 0 replaces the list and later
 * pages add to it. A copy of the list goes to the item observable and the raw resource goes to the
 * API observable. On failure, page goes back one step so the same page is asked for again.
 */
package com.zaldanor.android.talralia.splash.vm

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.base.utils.ErrorHandler
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.network.model.Resource
import io.reactivex.Observable

abstract class PageableViewModel<T, E> : BaseViewModel() where T : APIBase, T : APIDefinition {
    /**
     * 当前加载的页面
     */
    var page: Int = 0

    /**
     * 最大的页面数
     */
    private var maxPage: Int = 0

    /**
     * A maxPage of 0 or less means there is no page limit.
     */
    fun setMaxPage(maxPage: Int) {
        this.maxPage = maxPage
    }

    /**
     * 是否已经加载完全部内容
     */
    var noMore: Boolean = false

    /**
     * 是否正在加载
     */
    private var loading: Boolean = false

    /**
     * 数据列表
     */
    var dataList: MutableList<E> = mutableListOf()

    abstract fun getApiClass(): Class<T>
    abstract fun getItemClass(): Class<E>

    fun getCurrentPage(): Int = page

    abstract fun getItemId(item: E): Any

    abstract fun parseData(data: T?): List<E>?

    protected abstract fun loadData(page: Int): Observable<Resource<T>>

    open fun reload() {
        if (loading) return
        loading = true
        page = 0
        noMore = false
        loadDataInternal()
    }

    open fun loadMore() {
        if (noMore || loading) return
        loading = true
        // page is raised before the request is sent, and the error handler lowers it again if the
        // request fails.
        page += 1
        loadDataInternal()
    }

    private fun loadDataInternal() {
        loadData(page).subscribe({ resource ->
            this.parseData(resource?.data)?.let { list ->
                if (page == 0) {
                    dataList.clear()
                }
                dataList.addAll(list)
                // A copy is published so that later changes to dataList do not reach what
                // observers already hold.
                getListObservable(getItemClass()).value = Resource.success(dataList.toList())
                // With maxPage 3, pages 0, 1 and 2 load, and noMore is set after page 2.
                if (maxPage > 0 && page == maxPage - 1) {
                    noMore = true
                }
                // An empty page also ends paging.
                if (list.isEmpty()) {
                    noMore = true
                }
            }
            // The resource is posted even when parseData returns null, and in that case dataList
            // stays as it was.
            getObservable(getApiClass()).setValue(resource)
            loading = false
        }, { throwable ->
            if (page > 0) {
                // A failed page is not counted, so the next loadMore asks for it again.
                page -= 1
            }
            getObservable(getApiClass()).setValue(ErrorHandler.handleError(throwable))
            loading = false
        })
    }
}
