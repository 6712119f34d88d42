/*
 * Shows wallpapers as a two-column staggered grid, loaded in pages by a PageableController backed
 * by a WallpapersViewModel shared with other screens. doCreateView gets the view model, builds the
 * controller, sets up the toolbar, grid, listeners and error view, subscribes to like results and
 * selection changes, and then starts the first load. Tapping an image opens the pager with every
 * picture URL. Tapping like goes through the view model, and its result triggers a partial rebind.
 * Share and deeper scrolling each post a billing request for non-VIP users. The flags hasDragged
 * and billingActivityOpened, together with distance, stop the scroll-driven request from repeating
 * until onResume or onActivityResult resets them.
 */
package com.zaldanor.android.talralia.splash.fragment.gallery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.ext.finish
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.controller.PageableController
import com.zaldanor.android.talralia.splash.databinding.FragmentWallpaperListBinding
import com.zaldanor.android.talralia.splash.vm.gallery.WallpapersViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.share.ShareUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.widget.ImageViewerFragment
import com.zaldanor.base.utils.data.ResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.network.model.Resource
import com.zaldanor.utils.app.ResUtils
import com.mirivex.generatedAPI.api.homepage.GetHomepagesMessage
import com.mirivex.generatedAPI.api.model.Homepage
import com.mirivex.generatedAPI.api.user.CollectMessage

class WallpaperListFragment : BaseFragment<FragmentWallpaperListBinding>() {

    /**
     * A full bind loads the thumbnail, tags the image with a per-item transition name, and draws
     * the like state.
     */
    inner class Adapter : BaseQuickAdapter<Homepage, BaseViewHolder>(R.layout.list_item_wallpaper) {
        override fun convert(helper: BaseViewHolder, homepage: Homepage) {
            helper.itemView.apply {
                Glide.with(context)
                    .load(homepage.smallPicUrl)
                    .placeholder(R.drawable.default_picture_rect)
                    .into(findViewById<ImageView>(R.id.iv))

                // The name is built from homepageId, so id 42 gives "wallpaper_image_42" and each
                // item's image gets a distinct name.
                ViewCompat.setTransitionName(findViewById<ImageView>(R.id.iv), getTransitionName(homepage))

                findViewById<ImageView>(R.id.iv_like).setImageResource(if (homepage.isCollected) R.drawable.icon_like_sel else R.drawable.icon_like_nor)
                // Counts are capped for display, so 1000 shows "999+" while 999 shows "999".
                findViewById<TextView>(R.id.tv_like_count).text =
                    if (homepage.collectCount > 999) "999+" else homepage.collectCount.toString()
                // Taps on these three child views reach the item-child listener set in
                // initListener, along with the adapter position.
                helper.addOnClickListener(R.id.iv, R.id.iv_like, R.id.iv_share)
            }
        }

        override fun convertPayloads(
            helper: BaseViewHolder,
            item: Homepage,
            payloads: MutableList<Any>
        ) {
            // Only the first payload is checked. PAYLOAD_LIKE redraws just the icon and count and
            // skips the image reload; any other payload falls back to the base behaviour.
            if (payloads[0] == PAYLOAD_LIKE) {
                helper.itemView.apply {
                    findViewById<ImageView>(R.id.iv_like).setImageResource(if (item.isCollected) R.drawable.icon_like_sel else R.drawable.icon_like_nor)
                    findViewById<TextView>(R.id.tv_like_count).text =
                        if (item.collectCount > 999) "999+" else item.collectCount.toString()
                }
            } else {
                super.convertPayloads(helper, item, payloads)
            }
        }
    }

    companion object {
        /**
         * This is the payload sent with notifyItemRangeChanged when a like result arrives.
         */
        const val PAYLOAD_LIKE = 1
    }

    /** A like's answer redraws only the like icons and counts of the grid. */
    inner class CollectResultHandler(private val vm: WallpapersViewModel) : ResponseHandler<CollectMessage> {
        override fun success(data: CollectMessage) {
            // Every row from 0 to size-1 gets a partial rebind, so with 20 items all 20 icons and
            // counts are redrawn from the current item data.
            adapter.notifyItemRangeChanged(0, vm.dataList.size, PAYLOAD_LIKE)
        }
    }

    /**
     * This is the shared WallpapersViewModel, obtained in doCreateView; all item lookups by
     * position read its dataList.
     */
    internal lateinit var vm: WallpapersViewModel
    internal val adapter = Adapter()
    private lateinit var controller: PageableController<GetHomepagesMessage, Homepage>

    /**
     * This is the running sum of vertical scroll deltas since the last reset; scrolling up
     * subtracts from it.
     */
    var distance = 0
    /**
     * It is set only when the user starts a drag, so a programmatic scrollToPosition on its own
     * never allows the billing request.
     */
    var hasDragged = false
    /**
     * It stops the scroll-driven billing request from being posted twice; onResume and
     * onActivityResult with request code 0 clear it.
     */
    var billingActivityOpened = false

    private fun addSubscriptions() {
        // Each collect response is passed to ResponseUtil with a new handler, which refreshes the
        // like state on success.
        vm.getObservable(CollectMessage::class.java).observe(viewLifecycleOwner,
            Observer<Resource<CollectMessage>> { resource ->
                ResponseUtil.handleResult(resource, CollectResultHandler(vm))
            })
        // It keeps the grid scrolled to whatever position the shared view model publishes.
        vm.selectedPosition.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.rv).scrollToPosition(it)
        })
    }

    private fun getTransitionName(homepage: Homepage): String {
        return "wallpaper_image_" + homepage.homepageId
    }

    private fun initController() {
        // The error view's retry button calls vm.reload directly.
        val errorView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
        val btn = errorView.findViewById<TextView>(R.id.btn)
        btn?.setOnClickListener {
            vm.reload()
        }
        controller.setErrorView(errorView)
    }

    private fun initListener() {
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = vm.dataList[position]
            when (view.id) {
                R.id.iv -> {
                    // The pager receives the tapped position twice (as ARG_POSITION and ARG_INDEX)
                    // and the full list of picture URLs in grid order.
                    val bundle =
                        Bundle().apply {
                            this.putSerializable(BasePageableFragment.ARG_POSITION, position)
                            putSerializable(ImageViewerFragment.ARG_IMAGES, ArrayList(vm.dataList.map { it.picUrl }))
                            putInt(ImageViewerFragment.ARG_INDEX, position)
                        }
                    this.navigate(R.id.wallpaper_pager_fragment, bundle)
                }
                R.id.iv_like -> {
                    vm.like(item)
                }
                R.id.iv_share -> {
                    // A non-VIP user gets a billing request and no share. This path does not set
                    // billingActivityOpened.
                    if (!AppViewModel.isVip()) {
                        OpenBillingActivityRequest("from_wallpaper", "TurningPage_B_Wallpaper").post()
                        return@setOnItemChildClickListener
                    }
                    context?.let {
                        ShareUtil.shareWallpaper(it, item.shareUrl)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hasDragged = true
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // distance starts at 0, so the first downward event (dy 30) only adds to it,
                    // and the next downward event calls openBilling. If net scrolling is upward,
                    // distance stays at or below 0 and the check is skipped.
                    if (distance > 0 && dy > 0) {

                        openBilling()

                    }
                    distance += dy
                }
            })
    }

    private fun initToolbar() {
        requireView().findViewById<View>(R.id.navi_bar).findViewById<Toolbar>(R.id.toolbar)
            .apply {
                setTitle(R.string.wallpaper_title)
                setNavigationIcon(R.drawable.arrow_back_black)
                setNavigationOnClickListener {
                    this@WallpaperListFragment.finish()
                }
            }
    }
    private fun initView() {
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv))
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl)
            .setColorSchemeColors(ResUtils.getColor(R.color.Theme))

    }

    private fun openBilling() {
        // It returns early for VIP users, before any user drag, and once a request has already
        // been posted.
        if (AppViewModel.isVip() || !hasDragged || billingActivityOpened) {
            return
        }
        val rv = requireView().findViewById<RecyclerView>(R.id.rv)
        val layoutManager = rv.layoutManager as StaggeredGridLayoutManager?
        val size = layoutManager!!.spanCount
        val lastVisibleItemPositions = IntArray(size)
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
        // The request is posted once any column's last visible index is above 3, that is, once the
        // fifth item (index 4) is on screen.
        if (size != 0 && lastVisibleItemPositions.maxOrNull()!=null && lastVisibleItemPositions.maxOrNull()!! > 3) {
            billingActivityOpened = true
            OpenBillingActivityRequest("from_wallpaper", "TurningPage_B_Wallpaper").post()
        }
    }
    override fun doCreateView(savedInstanceState: Bundle?) {
        vm = getSharedViewModel(WallpapersViewModel::class.java)
        // The controller must exist before initController and initView run. It is tied to the view
        // lifecycle and uses the same refresh layout.
        controller = PageableController(viewLifecycleOwner, vm, adapter, requireView().findViewById<SwipeRefreshLayout>(R.id.srl))
        initToolbar()
        initView()
        initListener()
        initController()
        addSubscriptions()
        // The spinner shows straight away, before the first reload starts.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
        vm.reload()
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_list

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 returns the grid to the top and clears distance and the flag, so
        // scrolling can trigger a billing request again.
        if (requestCode == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
            distance = 0
            billingActivityOpened = false
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // After a billing request, coming back to this screen scrolls to the top and resets the
        // counter and flag, which allows the request to happen again.
        if (billingActivityOpened) {
            requireView().findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)

            distance = 0
            billingActivityOpened = false

        }
    }

}
