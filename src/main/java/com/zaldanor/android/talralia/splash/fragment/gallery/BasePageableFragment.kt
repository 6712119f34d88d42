/*
 * Sets up a paged list screen from parts each subclass supplies: a view model, a recycler view, an
 * adapter and an optional swipe refresh layout. doCreateView builds the controller, passes it the
 * goneNoMoreView flag, and only then runs initView, because initView needs the controller.
 * initView attaches the adapter, scrolls to the position given in the arguments, and gives the
 * controller its empty and error views. refresh and loadMore pass straight through to the
 * controller.
 */
package com.zaldanor.android.talralia.splash.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.controller.BasePageableController
import com.zaldanor.android.talralia.splash.controller.PageableController
import com.zaldanor.android.talralia.splash.vm.PageableViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.utils.app.ResUtils

abstract class BasePageableFragment<T, E, K : ViewDataBinding> : BaseFragment<K>() where T : APIBase, T : APIDefinition {

    /**
     * Assigned only in doCreateView, so calling refresh or loadMore before that throws because the
     * property is lateinit.
     */
    private lateinit var controller: BasePageableController<T, E>
    /**
     * Read once, in doCreateView, so a subclass must set it before then; later changes never reach
     * the controller.
     */
    var goneNoMoreView = false
    /**
     * Handed to the controller in initView and may be null; set it before doCreateView runs.
     */
    var emptyView : View? = null

    companion object {
        const val ARG_DATALIST = "arg_datalist"
        const val ARG_POSITION = "arg_position"
    }

    private fun initView() {
        adapter.bindToRecyclerView(recyclerView)
        val arg = arguments
        if (arg != null) {
            // With no ARG_POSITION key this falls back to 0, which is the top of the list.
            val position = arg.getInt(ARG_POSITION, 0)
            recyclerView.scrollToPosition(position)
        }
        swipeRefreshLayout?.setColorSchemeColors(ResUtils.getColor(R.color.Theme))
        val errorView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
        val btn = errorView.findViewById<TextView>(R.id.btn)
        // The retry button on the error view asks the controller to load the data again.
        btn?.setSingleClickListener(600) {
            controller.refresh()
        }
        controller.setEmptyView(emptyView)
        controller.setErrorView(errorView)

    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        controller = PageableController(this, viewModel, adapter, swipeRefreshLayout)
        controller.setGoneNoMoreView(goneNoMoreView)
        initView()
    }

    abstract val viewModel: PageableViewModel<T, E>

    abstract val recyclerView: RecyclerView

    abstract val adapter: BaseQuickAdapter<E, out BaseViewHolder>

    /**
     * The default is null, and the safe call in initView then skips the colour setup; override it
     * to supply a refresh layout.
     */
    open val swipeRefreshLayout: SwipeRefreshLayout?
        get() = null

    protected fun refresh() {
        controller.refresh()
    }

    protected fun loadMore() {
        controller.loadMore()
    }
}
