/*
 * Shows the detail page for one birding spot. It reads the coordinates, tab index and uid from the
 * arguments built by createBundle, then finds the spot with those exact coordinates in the shared
 * map view model's last search result. From that spot it fills two lists in the shared detail view
 * model: one ranked by all-time count, the other by likely appearance in the current month. The
 * toolbar shows a place name looked up off the main thread, and a tabbed ViewPager holds one
 * sub-fragment per DetailType. initData must run before initView, because the lazily built pages
 * read uid.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import android.location.Geocoder
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.FragmentBirdingMapDetailListBinding
import com.zaldanor.android.talralia.splash.enums.DetailType
import com.zaldanor.android.talralia.splash.extensions.getLikelyBirdAppearance
import com.zaldanor.android.talralia.splash.extensions.getMostLocalAddressName
import com.zaldanor.android.talralia.splash.vm.BirdingMapDetailViewModel
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.LocaleManager
import com.zaldanor.base.utils.LocationUtil
import com.zaldanor.utils.app.ResUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BirdingMapDetailListFragment :
    BaseFragment<FragmentBirdingMapDetailListBinding>() {

    companion object {
        private const val ARG_LATITUDE = "__arg_lat__"
        private const val ARG_LONGITUDE = "__arg_lng__"
        private const val ARG_INDEX = "__arg_index__"
        private const val ARG_UID = "__arg_uid__"

        /**
         * The argument keys are private, so callers must build arguments with this for initData to
         * find them.
         */
        @JvmStatic
        fun createBundle(
            latitude: Double,
            longitude: Double,
            index: Int,
            uid: String,
        ): Bundle {
            return bundleOf(
                ARG_LATITUDE to latitude,
                ARG_LONGITUDE to longitude,
                ARG_INDEX to index,
                ARG_UID to uid
            )
        }
    }

    var latitude = 0.0
    var longitude = 0.0
    private var index = 0
    private var uid = ""
    /**
     * If there is no context or the Geocoder constructor throws, this becomes null and the value
     * is still handed to the address lookup.
     */
    protected val geocoder: Geocoder? by lazy {
        try {
            context?.let { Geocoder(it, LocaleManager.instance.currentLocale) }
        } catch (error: Throwable) {
            null
        }
    }
    /**
     * The order matches fragments, so tab 0 is all-time and tab 1 is most likely.
     */
    private val titles: List<String> by lazy {
        listOf(
            ResUtils.getString(R.string.birdsnearby_speciesobservedalltime_title),
            ResUtils.getString(R.string.birdsnearby_speciesobservedmostlikely_title)
        )
    }

    private val outerViewModel by lazy {
        getSharedViewModel(BirdingMapViewModel::class.java)
    }

    private val vm by lazy {
        getSharedViewModel(BirdingMapDetailViewModel::class.java)
    }

    /**
     * Built on the first getItem call, after initData has set uid; touching it earlier would fix
     * an empty uid into both pages.
     */
    private val fragments: List<Fragment> by lazy {
        listOf(
            BirdingMapDetailListSubFragment(
                uid,
                DetailType.ALL_TIME
            ),
            BirdingMapDetailListSubFragment(
                uid,
                DetailType.MOST_LIKELY
            )
        )
    }

    override fun getLayoutId() = R.layout.fragment_birding_map_detail_list

    override fun doCreateView(savedInstanceState: Bundle?) {
        initData()
        initToolBar()
        initView()
        logEvent(
            "birdingmapspotdetail_show",
            logEventBundleOf("double1" to latitude, "double2" to longitude)
        )
    }

    private fun initData() {
        // If there are no arguments, each field falls back to 0.0, an empty string or 0.
        latitude = arguments?.getDouble(ARG_LATITUDE) ?: 0.0
        longitude = arguments?.getDouble(ARG_LONGITUDE) ?: 0.0
        uid = arguments?.getString(ARG_UID) ?: ""
        index = arguments?.getInt(ARG_INDEX) ?: 0
        // Matching uses exact Double equality, so the coordinates passed in must be identical to
        // the stored ones; with no match both lists end up empty.
        val birdViewPoint =
            outerViewModel.searchBirdResultLiveData.value?.birdViewPoints?.firstOrNull {
                it.location.latitude == latitude && it.location.longitude == longitude
            }
        val list = birdViewPoint?.birdCountDetails?.map {
            BirdingMapDetailViewModel.UidCmsNamePair(it.uid, it, null)
        } ?: emptyList()

        // The view model is shared, so lists from a previously opened spot are cleared first to
        // stop entries from adding up.
        vm.allTimeUidCmsNamePairList.clear()
        vm.mostLikelyUidCmsNamePairList.clear()

        // Ranks species by the sum of monthlyCount; for example, counts 2, 0 and 5 (sum 7) rank
        // above 3, 3 and 0 (sum 6).
        vm.allTimeUidCmsNamePairList.addAll(list.sortedByDescending { it.detail.monthlyCount.sum() })
        // The score comes from vm.currentMonthIndex, and sortedByDescending is stable, so species
        // with equal scores keep their order from birdCountDetails.
        vm.mostLikelyUidCmsNamePairList.addAll(list.sortedByDescending {
            it.detail.getLikelyBirdAppearance(
                vm.currentMonthIndex
            )
        })
    }

    private fun initToolBar() {
        binding.ivBack.setSingleClickListener {
            logEvent("birdingmapspotdetail_back_click")
            navigateUp()
        }
        binding.ivNavigate.setSingleClickListener {
            logEvent("birdingmapspotdetail_map_click")
            LocationUtil.navigateToPosition(context, latitude, longitude)
        }

        // The placeholder text shows until the lookup finishes and also serves as the lookup's
        // fallback name.
        val defText = ResUtils.getString(R.string.text_unknown)
        binding.tvSpotName.text = defText

        // The geocoding call runs on Dispatchers.Default, and its result is assigned back on the
        // main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.tvSpotName.text = withContext(Dispatchers.Default) {
                geocoder.getMostLocalAddressName(
                    latitude,
                    longitude,
                    defText
                )
            }
        }
    }

    private fun initView() {
        binding.tabs.setupWithViewPager(binding.viewpager)
        // With this behavior only the visible page is resumed; the other page stays at most
        // STARTED.
        binding.viewpager.adapter =
            object : FragmentPagerAdapter(
                childFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }
            }

        // A limit of 3 is more than the two pages, so both pages stay attached once created.
        binding.viewpager.offscreenPageLimit = 3
        binding.tabs.tabGravity = TabLayout.GRAVITY_CENTER
        // This is set before the listener below is added, so the initial selection is not logged
        // as a tab click.
        binding.viewpager.currentItem = index

        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Positions match the order of titles and fragments.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        logEvent("birdingmapspotdetail_alltime_click")
                    }
                    1 -> {
                        logEvent("birdingmapspotdetail_likely_click")
                    }
                }
            }
        })
    }
}
