/*
 * Shows a leaderboard screen with two pages, a ranking by observations and a ranking by
 * identifications, in a ViewPager under a toolbar with a back arrow. Two tab labels select a page
 * by index, and swipes go through the same page-change listener, which logs an event and recolors
 * both tabs. The two page fragments are built once with this fragment, and the pager adapter
 * returns those same instances. doCreateView wires the toolbar, then the adapter, then the
 * listeners, and onDestroy logs a return event.
 */
package com.zaldanor.android.talralia.splash.fragment.leaderboard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.FragmentLeaderboardBinding
import com.zaldanor.base.fragment.BaseFragment
import com.mirivex.generatedAPI.api.enums.RankType

class LeaderboardFragment : BaseFragment<FragmentLeaderboardBinding>() {

    /**
     * setRankType also writes the type into the page's arguments, so a page that the child
     * fragment manager recreates can restore its type.
     */
    private val observersFragment = RankListFragment().setRankType(RankType.RankTypeObserve)
    private val identifiersFragment = RankListFragment().setRankType(RankType.RankTypeIdentify)

    /**
     * Tab clicks only move the pager; the tab colors change in onPageSelected, so a click and a
     * swipe update the tabs the same way.
     */
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_observers).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.vp).currentItem = 0
        }
        requireView().findViewById<TextView>(R.id.tv_identifiers).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.vp).currentItem = 1
        }
        requireView().findViewById<ViewPager>(R.id.vp)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Any position other than 0 counts as identifiers; with only two pages that is
                    // position 1.
                    logEvent(if (position == 0) "Leaderboard_TopObservers" else "Leaderboard_TopIdentifiers")

                    // observers
                    requireView().findViewById<TextView>(R.id.tv_observers)
                        .setBackgroundResource(if (position == 0) R.color.Theme else R.color.GreyF3F3F3)
                    // Example: with position 1 the observers tab gets a GreyF3F3F3 background and
                    // Grey text, and the identifiers tab gets a Theme background and white text.
                    requireView().findViewById<TextView>(R.id.tv_observers).setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            if (position == 0) R.color.white else R.color.Grey
                        )
                    )
                    // identifiers
                    requireView().findViewById<TextView>(R.id.tv_identifiers)
                        .setBackgroundResource(if (position == 1) R.color.Theme else R.color.GreyF3F3F3)
                    requireView().findViewById<TextView>(R.id.tv_identifiers).setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            if (position == 1) R.color.white else R.color.Grey
                        )
                    )
                }
            })
    }

    private fun initToolbar() {
        // The toolbar is looked up inside the navi_bar view rather than directly in the fragment's
        // root.
        with(requireView().findViewById<View>(R.id.navi_bar).findViewById<Toolbar>(R.id.toolbar)) {
            setNavigationIcon(R.drawable.arrow_back_black)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            setTitle(R.string.leaderboard_text_title)
        }
    }

    private fun initView() {
        requireView().findViewById<ViewPager>(R.id.vp).adapter =
            object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // The count of 2 matches the indices 0 and 1 that the tab click listeners set.
                override fun getCount(): Int = 2

                override fun getItem(position: Int): Fragment {
                    return if (position == 0) {
                        observersFragment
                    } else {
                        identifiersFragment
                    }
                }
            }
    }

    /**
     * initView runs before initListener, so the pager already has its adapter when the page-change
     * listener is added.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        initToolbar()
        initView()
        initListener()
    }

    override fun getLayoutId(): Int = R.layout.fragment_leaderboard

    override fun onDestroy() {
        // The event is logged before super.onDestroy runs.
        logEvent("Leaderboard_Return")
        super.onDestroy()
    }
}
