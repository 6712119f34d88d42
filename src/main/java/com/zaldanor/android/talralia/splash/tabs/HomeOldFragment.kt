/*
 * Fragment for a home tab that draws its background from a persisted wallpaper path and shows or
 * hides premium prompts based on VIP state and device region. It also sends taps to the billing,
 * premium center, camera or share flows. doCreateView runs the setup in order: it draws the
 * background, wires the click listeners, observes VIP info, then registers with EventBus so later
 * WallpaperChangedEvent posts redraw the background on the main thread. Every view is found
 * through requireView(), so each step needs the fragment's view to exist.
 */
package com.zaldanor.android.talralia.splash.tabs

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.FragmentHomeOldBinding
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.routers.OpenCoreActivityRequest
import com.zaldanor.base.routers.OpenPremiumCenterFragmentRequest
import com.zaldanor.base.share.ShareUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.data.events.WallpaperChangedEvent
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceRegion
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeOldFragment : BaseFragment<FragmentHomeOldBinding>() {

    companion object {
        private const val TAG = "HomeOldFragment"
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        LogUtils.d(TAG, "doCreateView")
        initView()
        initListener()
        addSubscriptions()
        registerEventBus()
    }

    private fun addSubscriptions() {
        // The observer is tied to viewLifecycleOwner, so updates stop reaching these views once
        // the fragment's view is destroyed.
        AppViewModel.instance.vipInfo.observe(viewLifecycleOwner, Observer { userInfo: VipInfo? ->
            if(userInfo?.isVip == true){
                // VIP users see the support label, and both premium prompts are hidden.
                requireView().findViewById<TextView>(R.id.tv_vip_support).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_go_premium).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_go_premium).visibility= View.GONE
            }else{
                // Non-VIP users in the English region get the animated GIF prompt, while other
                // regions get the text prompt.
                if(AppViewModel.instance.getDeviceRegion() == DeviceRegion.English) {
                    requireView().findViewById<TextView>(R.id.tv_vip_support).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_go_premium).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_go_premium).visibility = View.VISIBLE
                    Glide.with(requireView().findViewById<ImageView>(R.id.iv_go_premium))
                        .asGif()
                        .load(R.drawable.go_premium)
                        .into(requireView().findViewById<ImageView>(R.id.iv_go_premium))
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_go_premium).visibility= View.GONE
                    requireView().findViewById<TextView>(R.id.tv_vip_support).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_go_premium).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initView() {
        // Passes a fresh event so the first draw goes through the same path as later wallpaper
        // changes.
        onWallpaperChangedEvent(WallpaperChangedEvent())
    }

    private fun initListener() {
        // VIP state is read here from AppViewModel.isVip rather than from the observed vipInfo.
        // VIP users open the premium center, others the billing screen, and each request is tagged
        // with a source string.
        requireView().findViewById<LinearLayout>(R.id.go_premium).setSingleClickListener(600) {
            if(AppViewModel.isVip){
                OpenPremiumCenterFragmentRequest("homepage_premium_service").post()
            }else{
                OpenBillingActivityRequest("home_go_premium").post()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_take_picture).setSingleClickListener(600){
            logEvent("homepage_take_a_picture")
            OpenCoreActivityRequest("take_a_picture").post()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_share).setSingleClickListener(600) {
            logEvent("homepage_tell_friends")
            // When the fragment is detached, context is null and the tap is dropped without
            // sharing.
            ShareUtil.shareAPP(context ?: return@setSingleClickListener)
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_home_old

    // Loads the saved wallpaper as background, falling back to the default image
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWallpaperChangedEvent(event: WallpaperChangedEvent) {
        // A missing key or a value that is not a String gives null and falls through to the
        // default image.
        val wallpaperPath = PersistData.get("key_home_wallpaper_path") as? String
        wallpaperPath?.let {
            // Disk and memory caches are skipped, so each event reloads the file from the path
            // rather than a cached copy. A failed load shows common_homepage through error().
            val target = Glide.with(this).load(it).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().error(R.drawable.common_homepage).into(requireView().findViewById<ImageView>(R.id.iv_bg))
            if (target == null) {
                requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.common_homepage)
            }
        } ?: let {
            requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.common_homepage)
        }
    }
}
