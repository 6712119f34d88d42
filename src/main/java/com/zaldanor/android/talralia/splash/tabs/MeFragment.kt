/*
 * Renders the "Me" tab: a header with the user's avatar, nickname and VIP state, and the user's
 * collected items in a two-column staggered grid that a refreshable controller fills and reloads.
 * doCreateView sets up the views, click listeners, the controller's error view and the LiveData
 * observers in that order, then starts the first load. User and VIP state come from the shared
 * AppViewModel, while the collection list and delete results come from MeViewModel. EventBus
 * events posted elsewhere re-identify an item or force a reload, and header taps post router
 * requests rather than navigating directly.
 */
package com.zaldanor.android.talralia.splash.tabs

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.SplashExtraHelper
import com.zaldanor.android.talralia.splash.controller.BaseRefreshableController
import com.zaldanor.android.talralia.splash.databinding.FragmentMeBinding
import com.zaldanor.android.talralia.splash.vm.main.MeViewModel
import com.zaldanor.base.entity.BaseMultiEntity
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenAccountActivityRequest
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.routers.OpenPremiumCenterFragmentRequest
import com.zaldanor.base.routers.OpenProfileFragmentRequest
import com.zaldanor.base.routers.OpenResultChangeActivityRequest
import com.zaldanor.base.routers.OpenSettingActivityRequest
import com.zaldanor.base.share.ShareUtil
import com.zaldanor.base.utils.StatusBarUtil
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.item.DeleteItemMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import com.zaldanor.component.generatedAPI.kotlinAPI.user.GetUserMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.User
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import com.zaldanor.data.events.IdentifyItemEvent
import com.zaldanor.data.events.ResultChangeEvent
import com.zaldanor.network.model.Resource
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment<FragmentMeBinding>() {

    companion object {
        private const val TAG = "MeFragment"
    }

    /**
     * Resolved through getViewModel on first use, which is the first call that needs it in
     * doCreateView.
     */
    private val vm by lazy { getViewModel<MeViewModel>() }
    /**
     * Created with the fragment instance and attached to the RecyclerView in initView; the
     * controller and the click handlers read this same adapter's data.
     */
    private val adapter = SplashExtraHelper.Adapter()
    /**
     * Lazy because it needs binding.meSrl, which exists only once the view is created; its first
     * access is the setOnRefreshListener call in initListener.
     */
    private val controller by lazy {
        MeRefreshableController(this, vm, adapter, binding.meSrl)
    }

    override val layoutId = R.layout.fragment_me

    override fun onStart() {
        super.onStart()
        // Registers this fragment with the event bus so that onIdentifyItemEvent and
        // onResultChangeEvent receive posted events.
        registerEventBus()
    }

    /**
     * Order matters: initListener and initRefreshController configure the controller, and the
     * observers are in place before the first refresh is requested at the end.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("me")
        SplashExtraHelper.doExtraInitInMe(requireContext())
        initView()
        initListener()
        initRefreshController()
        addSubscriptions()
        controller.refresh(this)
    }

    private fun initView() {
        binding.meSrl.setColorSchemeColors(ResUtils.getColor(R.color.Theme))
        adapter.bindToRecyclerView(binding.rv)
        binding.rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Adds the status bar height to the existing top padding so the app bar content starts
        // below the status bar; the left, right and bottom padding are set to 0.
        binding.appBarLayout.setPadding(0, binding.appBarLayout.paddingTop + StatusBarUtil.getStatusBarHeight(), 0, 0)
    }

    private fun initListener() {
        // Guests go to the account screen and signed-in users go to their profile; the nickname
        // row below repeats the same choice.
        binding.icMeUpperLayout.icMeAvatar.root.setSingleClickListener {
            if (AppViewModel.instance.isUserGuest()) {
                logEvent("me_account")
                OpenAccountActivityRequest().post()
            } else {
                logEvent("me_profile")
                OpenProfileFragmentRequest().post()
            }
        }
        binding.icMeUpperLayout.llNicknameContainer.setSingleClickListener {
            if (AppViewModel.instance.isUserGuest()) {
                logEvent("me_account")
                OpenAccountActivityRequest().post()
            } else {
                logEvent("me_profile")
                OpenProfileFragmentRequest().post()
            }
        }
        // The analytics type is taken from the VIP state at the moment of the tap, so it is "Vip"
        // or "NoVip".
        binding.icMeUpperLayout.ivMeVipSupport.setSingleClickListener {
            logEvent(
                "me_premium_center",
                bundleOf(
                    "type" to if (AppViewModel.isVip()) {
                        "Vip"
                    } else {
                        "NoVip"
                    }
                )
            )
            OpenPremiumCenterFragmentRequest("me_premium_service").post()
        }
        binding.icMeUpperLayout.ivMeShare.setSingleClickListener {
            logEvent("me_share")
            ShareUtil.shareAPP(context)
        }
        binding.icMeUpperLayout.ivMeSettings.setSingleClickListener {
            logEvent("me_settings")
            OpenSettingActivityRequest().post()
        }
        binding.icMeUpperLayout.clMeBuyNow.setSingleClickListener {
            logEvent("me_subscribe")
            OpenBillingActivityRequest("personal_center", "TurningPage_A").post()
        }
        // getOrNull passes null instead of throwing when the position is outside the current data;
        // the helper calls back into the popup menu or the delete confirmation.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            SplashExtraHelper.handleItemChildClickListener(
                view.id, adapter.data.getOrNull(position), view, position,
                { index, v ->
                    showMoreActionDialog(index, v)
                },
                { index ->
                    deleteCollection(index)
                }
            )
        }
        // A pull-to-refresh asks the view model to reload the profile through getMeProfile.
        controller.setOnRefreshListener {
            vm.getMeProfile()
        }
    }

    private fun initRefreshController() {
        // Inflated without a parent; its retry button, if the layout has one, runs the same
        // refresh as the initial load.
        val errorView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
        errorView.findViewById<TextView>(R.id.btn)?.setOnClickListener {
            controller.refresh(this)
        }
        controller.setErrorView(errorView)
    }

    private fun addSubscriptions() {
        // A null user is ignored, so the header keeps whatever it last showed.
        AppViewModel.instance.user.observe(viewLifecycleOwner) { user: User? ->
            if (user == null) return@observe
            updateLayout(user)
        }
        // Any VIP change reloads the list and redraws the header with the current user, because
        // updateLayout reads the VIP flag from AppViewModel instead of from the user.
        AppViewModel.instance.vipInfo.observe(viewLifecycleOwner) { vipInfo: VipInfo? ->
            controller.refresh(this)
            AppViewModel.instance.user.value?.let { updateLayout(it) }
        }

        vm.dataList.observe(viewLifecycleOwner) {
            // The label shows the size of vm.dataList; for example, three entries produce "(3)",
            // and null or empty produce "(0)".
            val count = if (it.isNullOrEmpty()) 0 else it.size
            binding.tvMeCollectionCount.text = ResUtils.getString(
                R.string.personal_center_text_my_collections
            ) + " ($count)"
        }

        vm.getObservable<GetUserMessage>()
            .observe(viewLifecycleOwner) { resource: Resource<GetUserMessage>? ->
                ResponseUtil.handleResult(
                    resource!!,
                    object : DefaultResponseHandler<GetUserMessage>() {
                        override fun success(data: GetUserMessage?) {
                            super.success(data)
                            // A success without data is ignored after the default handling has
                            // run.
                            if (data == null) return
                            LogUtils.d("GetUserMessage Requested Successfully!")
                            updateLayout(data.user)
                        }
                    })
            }

        // On success the progress is hidden, a toast confirms the delete and the list reloads so
        // the removed item disappears; on error only the progress and a failure toast are shown,
        // and the list is left unchanged.
        vm.getObservable<DeleteItemMessage>().observe(
            this
        ) { resource: Resource<DeleteItemMessage>? ->
            ResponseUtil.handleResult(
                resource!!,
                object : DefaultResponseHandler<DeleteItemMessage>() {
                    override fun success(data: DeleteItemMessage?) {
                        super.success(data)
                        if (data == null) return
                        hideProgress()
                        LogUtils.d("DeleteItemMessage Requested Successfully!")
                        ToastUtils.showShort(R.string.personal_center_text_deleted)
                        controller.refresh(this@MeFragment)
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        hideProgress()
                        LogUtils.e("DeleteItemMessage Requested Failed!", e?.message)
                        ToastUtils.showShort(R.string.personal_center_text_delete_fail)
                    }
                })
        }
    }

    /**
     * VIP users get the support icon, a yellow avatar background and the VIP badge, and the
     * buy-now block is hidden; non-VIP users get the reverse with a white background.
     */
    private fun updateLayout(user: User) {
        val isVip = AppViewModel.isVip()
        binding.icMeUpperLayout.clMeBuyNow.isVisible = !isVip
        binding.icMeUpperLayout.ivMeVipSupport.isVisible = isVip
        binding.icMeUpperLayout.icMeAvatar.meAvatarBg.setImageResource(if (isVip) R.color.VIPYellow else R.color.White)
        binding.icMeUpperLayout.icMeAvatar.ivAvatarVipSymbol.isVisible = isVip
        // Loads the avatar as a circle, tied to this fragment's lifecycle, and shows the default
        // portrait until the image arrives.
        Glide.with(this).asBitmap()
            .load(user.avatarUrl)
            .centerCrop()
            .circleCrop()
            .placeholder(R.drawable.default_portrait)
            .into(binding.icMeUpperLayout.icMeAvatar.ivAvatar)
        binding.icMeUpperLayout.tvMeNickname.text = user.nickname
        // Guests see the sign-in text in place of a nickname, and the method returns early.
        if (user.guestUser) {
            binding.icMeUpperLayout.tvMeNickname.text =
                ResUtils.getString(R.string.setting_text_sign_in)
            return
        }
        binding.icMeUpperLayout.tvMeNickname.text = user.nickname
    }

    private fun showMoreActionDialog(index: Int, view: View) {
        // Without a context, for example when the fragment is detached, no menu is shown.
        if (context == null) {
            return
        }
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(R.menu.me_item_more_action, popup.menu)
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_item_change_result -> {
                    logEvent("me_change_result")
                    // The entry is looked up again at click time, so an index that no longer
                    // exists in the list leads to no navigation.
                    val entity = adapter.data.getOrNull(index)
                    if (entity != null) {
                        val itemId = (entity.item as SimpleItem).itemId
                        OpenResultChangeActivityRequest(itemId, "from_me_page").post()
                    }
                }

                R.id.menu_item_delete -> {
                    deleteCollection(index)
                }
            }
            // Returning true marks every menu click as handled.
            true
        }
        popup.show()
    }

    private fun deleteCollection(index: Int) {
        logEvent("me_delete")
        (adapter.data.getOrNull(index)?.item as? SimpleItem)?.let { item ->
            AlertDialog.Builder(context)
                .setMessage(R.string.personal_center_text_confirm_delete)
                .setPositiveButton(
                    R.string.text_delete
                ) { dialogInterface: DialogInterface?, i: Int ->
                    logEvent("me_delete_confirm")
                    vm.deleteItem(item.itemId)
                }.show()
        }
    }

    /**
     * Delivered on the main thread; the view model updates the item, and the whole list is redrawn
     * because this handler does not know which row changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdentifyItemEvent(identifyItemEvent: IdentifyItemEvent) {
        val item = identifyItemEvent.item ?: return
        vm.identified(item)
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultChangeEvent(event: ResultChangeEvent) {
        // A changed result from another screen reloads the whole list.
        controller.refresh(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Counterpart of doExtraInitInMe, which is called in doCreateView.
        SplashExtraHelper.doExtraDestroyInMe()
    }

    /**
     * Adapts the generic refresh controller to this screen by defining how SimpleItem results
     * become adapter entries and how entries are matched when the list is diffed.
     */
    private class MeRefreshableController(
        owner: LifecycleOwner, private val vm: MeViewModel,
        adapter: BaseMultiItemQuickAdapter<BaseMultiEntity, out BaseViewHolder>,
        srl: SwipeRefreshLayout? = null
    ) : BaseRefreshableController<BaseMultiEntity, MeViewModel>(owner, vm, adapter, srl) {

        // Reversed item list, followed by a trailing entry of type 1
        override fun convertDataList(dataList: List<SimpleItem>?): MutableList<BaseMultiEntity> {
            // For example, items [A, B, C] become [C, B, A, trailing entry], and a null list
            // becomes just the trailing entry.
            return (dataList?.map { BaseMultiEntity(SplashExtraHelper.TYPE_ITEM, it) } ?: arrayListOf()).toMutableList().apply {
                reverse()
                add(BaseMultiEntity(SplashExtraHelper.TYPE_EMPTY, null))
            }
        }

        override fun judgeItemTheSame(newItem: BaseMultiEntity, oldItem: BaseMultiEntity): Boolean {
            // Entries count as different only when they are unequal and their item ids from the
            // view model also differ; for example, two unequal entries whose items share an id are
            // treated as the same item.
            if (oldItem != newItem && vm.getItemId(oldItem.item as? SimpleItem) != vm.getItemId(newItem.item as? SimpleItem)) {
                return false
            }
            return true
        }
    }
}
