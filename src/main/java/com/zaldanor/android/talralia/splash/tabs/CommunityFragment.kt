/*
 * Shows a pull-to-refresh, paged list of community items and sends taps on each row's child views
 * to the detail, name-suggestion, like, more-menu, share and comment actions. doCreateView runs
 * initController, initView and addSubscription in that order, then shows the refresh spinner and
 * asks the view model to reload. The controller ties the view model, adapter and swipe layout
 * together for paging, and it shows an inflated error view whose button reloads. Collect and
 * name-suggestion results come back through view-model observables bound to the view lifecycle.
 */
package com.zaldanor.android.talralia.splash.tabs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.adapter.CommunityAdapter
import com.zaldanor.android.talralia.splash.controller.PageableController
import com.zaldanor.android.talralia.splash.databinding.FragmentCommunityBinding
import com.zaldanor.android.talralia.splash.dialog.CommonVerticalListDialog
import com.zaldanor.android.talralia.splash.vm.main.CommunityViewModel
import com.zaldanor.base.databinding.EmptyViewBinding
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.presenter.IComment
import com.zaldanor.base.routers.OpenReportFragmentRequest
import com.zaldanor.base.utils.DialogUtil
import com.zaldanor.base.utils.OnSuggestNameListener
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.utils.app.ResUtils
import com.mirivex.generatedAPI.api.item.GetIdentifyItemsMessage
import com.mirivex.generatedAPI.api.item.SubmitItemSuggestionMessage
import com.mirivex.generatedAPI.api.model.Item
import com.mirivex.generatedAPI.api.user.CollectMessage

class CommunityFragment : BaseFragment<FragmentCommunityBinding>(), IComment {
    private lateinit var vm: CommunityViewModel
    private lateinit var adapter: CommunityAdapter

    /**
     * Typed by the request message that fetches a page and by the row type that the adapter holds.
     */
    private lateinit var controller: PageableController<GetIdentifyItemsMessage, Item>
    private lateinit var errorView: EmptyViewBinding
    /**
     * The anchor view is not used here; the outcome arrives later through the CollectMessage
     * observer set up in addSubscription.
     */
    fun doCollect(anchor: View, item: Item) {
        vm.collect(item)
    }


    fun doShare(anchor: View, item: Item) {
    }


    /**
     * Must run before addSubscription, because vm and adapter are lateinit and reading them
     * earlier throws.
     */
    private fun initController() {
        vm = getViewModel(CommunityViewModel::class.java)

        adapter = CommunityAdapter()
        // The adapter is bound to the list before the controller is built, so the controller
        // receives an adapter that is already attached.
        adapter.bindToRecyclerView(binding.rv)

        controller = PageableController(this, vm, adapter, binding.srl)

        // Inflated with no parent and not attached, so the controller decides where the error view
        // goes.
        errorView = DataBindingUtil.inflate(layoutInflater, R.layout.empty_view, null, false)
        // The 600 ms single-click guard stops rapid taps from queuing several reloads.
        errorView.btn.setSingleClickListener(600L) {
            vm.reload()
        }
        controller.setErrorView(errorView.root)


        // The edit and comment branches read vm.dataList at the same position that the other
        // branches use on adapter.data, so those two lists are expected to share one order.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_image -> {
                    logEvent("Community_Detail")
                    openDetail(view, position)
                }
                R.id.iv_edit -> {
                    // The non-null assertion throws if the fragment has no context when the row is
                    // tapped.
                    DialogUtil.showSuggestName(context!!, object : OnSuggestNameListener {
                        override fun onSuggestName(name: String) {
                            vm.suggestName(vm.dataList[position], name)
                        }
                    })
                }
                R.id.iv_like -> {
                    logEvent("Community_Like")
                    doCollect(view, (adapter.data[position] as Item))
                }
                R.id.more -> {
                    showPopupMenu(view, adapter.data[position] as Item)
                }
                R.id.iv_share -> {
                    logEvent("Community_Share")
                    doShare(view, (adapter.data[position] as Item))
                }
                R.id.iv_comment -> {
                    logEvent("Community_Comment")
                    showCommentInputDialog(vm.dataList[position].itemId)
                    // Redraws the row right after the comment dialog is opened.
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    private fun initView() {
        binding.navBar.toolbarTitle.setText(R.string.community_text_title)
        binding.navBar.toolbarTitle.visibility = View.VISIBLE
        binding.srl.setColorSchemeColors(ResUtils.getColor(R.color.Theme))
        binding.rv.layoutManager = LinearLayoutManager(context)
    }

    private fun addSubscription() {
        // Both observers follow viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again on each doCreateView.
        vm.getObservable(CollectMessage::class.java).observe(viewLifecycleOwner, Observer {
            // The default handler has no overrides, so a successful like triggers no extra action
            // on the list.
            ResponseUtil.handleResult(it, object : DefaultResponseHandler<CollectMessage>() {})
        })
        vm.getObservable(SubmitItemSuggestionMessage::class.java).observe(viewLifecycleOwner, Observer {
            ResponseUtil.handleResult(it, object : DefaultResponseHandler<SubmitItemSuggestionMessage>() {
                override fun success(data: SubmitItemSuggestionMessage?) {
                    super.success(data)
                    data?.run {
                        // Refresh the voted item and thank the user
                        val itemId = data.params["item_id"] as? Long
                        val index = vm.dataList.indexOfFirst { it.itemId == itemId }
                        // The payload allows the adapter to do a partial rebind of just the vote
                        // state. When index is -1, the list is left untouched.
                        if (index >= 0) adapter.notifyItemChanged(index, "payload_vote")
                        // The thanks dialog is shown for any non-null success, even when no row
                        // was found.
                        DialogUtil.showThanksForIdentificationDialog(this@CommunityFragment)
                    }
                }

            })
        })

    }


    override fun getLayoutId(): Int = R.layout.fragment_community

    fun openDetail(view: View, position: Int) {
        adapter.data.getOrNull(position)?.run {
        }
    }

    fun showPopupMenu(anchor: View, item: Item) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.menuInflater.inflate(R.menu.community_item_menu, popup.menu)
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.report -> {
                    logEvent("Community_More_Report")
                    CommonVerticalListDialog.buildCommonReportDialog(context, object: CommonVerticalListDialog.OnReportItemClickListener {
                        override fun onItemClicked(
                            fragment: DialogFragment,
                            message: String,
                            type: Int
                        ) {
                            // Sends the report reason and type chosen in the dialog, together with
                            // this item's id.
                            OpenReportFragmentRequest(message, type, item.itemId ).post()
                        }
                    }).show(childFragmentManager, "CommonVerticalDialog")
                    // Returning true marks the menu click as handled. The else branch returns
                    // false for unknown items.
                    true
                }
                R.id.share -> {
                    logEvent("Community_More_Share")
                    doShare(anchor, item)
                    true
                }
                else -> {
                    false
                }
            }
        }
        popup.show()
    }

    override fun addComment(userId: Long?, itemId: Long?, commentId: Long?, imageList: List<String>?, message: String?) {
    }


    override fun doCreateView(savedInstanceState: Bundle?) {
        initController()
        initView()
        addSubscription()
        // The spinner is turned on by hand, because this first load is started in code and not by
        // a swipe.
        binding.srl.isRefreshing = true
        vm.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
