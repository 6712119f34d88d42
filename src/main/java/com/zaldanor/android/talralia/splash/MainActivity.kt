/*
 * Hosts the main tab screen: a ViewPager2 of two fragments driven by a custom menu bar, with
 * swiping turned off. On creation it wires the back handler, menu and pager and registers for
 * EventBus events. It then checks for a forced update and, if there is none, may show a one-time
 * loading cover and may send a non-VIP user to the billing page at most twice a day. The billing
 * result, request code 20, hides the cover and may open a one-time questionnaire.
 * currentFragmentIndex is the shared state that back presses, menu clicks and events all change
 * through switchFragment.
 */
package com.zaldanor.android.talralia.splash

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.dialog.ForceUpdateDialog
import com.zaldanor.android.talralia.splash.tabs.HomeFragment
import com.zaldanor.android.talralia.splash.tabs.MeFragment
import com.zaldanor.android.talralia.splash.widget.CommonMenuBar
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.routers.OpenCoreActivityRequest
import com.zaldanor.base.utils.BillingActivityUtils
import com.zaldanor.base.utils.applyNavigationBarMargin
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.data.events.ChangeLanguageEvent
import com.zaldanor.data.events.IdentifyItemEvent
import com.zaldanor.data.events.OpenCoreActivityEvent
import com.zaldanor.data.events.ResultChangeEvent
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import kotlin.system.exitProcess
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : CommonActivity(), CommonMenuBar.OnClickView {

    companion object {
        private const val TAG = "MainActivity"
        private const val KEY_HAS_SHOW_LOADING_COVER = "key_has_show_loading_cover"

        const val EXTRA_FROM_LOGIN_POLICY = "EXTRA_FROM_LOGIN_POLICY"
        private const val EXTRA_LANGUAGE_CHANGED = "extra_language_changed"
    }

    /**
     * Built once; createFragment hands the pager these same instances rather than new ones.
     */
    internal val fragmentList: List<Fragment> by lazy {
        listOf<BaseFragment<*>>(
            HomeFragment(),
            MeFragment()
        )
    }

    private val menuBar: CommonMenuBar by lazy { findViewById(R.id.menuBar) }
    private val viewPager: ViewPager2 by lazy { findViewById(R.id.viewPager) }
    private val progressBarContainer: ViewGroup by lazy {
        findViewById(
            R.id.progress_bar_container
        )
    }
    /**
     * Index of the page shown; switchFragment keeps it in step with the pager, and back handling
     * reads it.
     */
    private var currentFragmentIndex = 0
    /**
     * Time of the first back press on the home tab, 0 when no exit is pending.
     */
    private var firstClickBackTs = 0L
    private val exitOnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Disable and enable again before return to ignore internal pressBack check to backStack
            isEnabled = false
            // With this callback disabled, this reports whether any other callback, such as a
            // fragment's, wants the press.
            if (onBackPressedDispatcher.hasEnabledCallbacks()) {
                // Reset if fragments can pressBack
                firstClickBackTs = 0L
                // Handle pressBack within other Fragment Callback
                onBackPressedDispatcher.onBackPressed()
            } else if (currentFragmentIndex == 0) {
                val now = System.currentTimeMillis()
                // Example: a first press at t=10,000 ms shows the toast and stores 10,000; a press
                // at 11,500 is 1,500 ms later and exits, while one at 12,500 shows the toast
                // again.
                if (now - firstClickBackTs > 2_000) {
                    // 如果第一次按返回键，或者两次按返回键的间隔大于 2s，则提示用户
                    ToastUtils.showShort(R.string.text_continue_tap_to_close_app)
                    firstClickBackTs = now
                } else {
                    finish()
                    // Ends the whole process after finish, not only this activity.
                    exitProcess(0)
                }
            } else {
                // Reset if currentFragmentIndex is not 0
                firstClickBackTs = 0L
                // When the current Fragment is not the first Fragment, return to the first Fragment
                switchFragment(0)
            }
            // Re-enabled on every path so the next press reaches this callback again.
            isEnabled = true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records in AppViewModel that the main screen is running.
        AppViewModel.setMainActivityRunning(true)
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        // Tied to this activity as lifecycle owner, so the callback is removed when the activity
        // is destroyed.
        onBackPressedDispatcher.addCallback(this, exitOnBackPressedCallback)

        selectMenu(0)
        menuBar.setOnClickView(this)
        initViewPager()

        applyEdgeToEdgeBottomInsets()

        // TODO 优化 EventBus 的场景
        registerEventBus()

        // 强更
        val forceUpdate = checkUpdate()

        // Null, meaning no config, counts as not forced; only true skips this path and leaves the
        // dialog in front.
        if (forceUpdate != true) {
            val languageChanged = intent.getBooleanExtra(EXTRA_LANGUAGE_CHANGED, false)
            // The cover shows only on the first run that reaches here, since the flag is saved at
            // once.
            val shouldShowProgress = !PersistData.get(KEY_HAS_SHOW_LOADING_COVER, false)
            if (shouldShowProgress) {
                PersistData.set(KEY_HAS_SHOW_LOADING_COVER, true)
                progressBarContainer.visibility = View.VISIBLE
            }

            // When billing opens, the cover stays up until onActivityResult for request 20 hides
            // it.
            if (checkToBillingPage()) {
                return
            }

            // A language restart also returns here, leaving the cover as it is.
            if (languageChanged) {
                return
            }
            progressBarContainer.visibility = View.GONE
            LogUtils.e("doCreateView", "checkToBillingPage")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeLanguageEvent(event: ChangeLanguageEvent) {
        // The flag tells the new instance's doCreateView to skip hiding the cover; the same
        // intent, extras kept, starts a fresh MainActivity.
        intent.putExtra(EXTRA_LANGUAGE_CHANGED, true)
        finish()
        startActivity(intent)
    }

    /**
     * Positions 0 to 3 log tab names and any other value logs tabbar_camera, but only 4 opens the
     * camera instead of switching pages.
     */
    override fun onMenuClick(pos: Int) {
        logEvent(
            when (pos) {
                0 -> "tabbar_home"
                1 -> "tabbar_explore"
                2 -> "tabbar_community"
                3 -> "tabbar_me"
                else -> "tabbar_camera"
            }
        )

        if (pos == 4) {
            OpenCoreActivityRequest("camera_tab").post()
            return
        }
        switchFragment(pos)
    }

    private fun switchFragment(pos: Int) {
        // Moves the pager only on a change, without animation; the menu highlight is set every
        // time.
        if (pos != currentFragmentIndex) {
            viewPager.setCurrentItem(pos, false)
            currentFragmentIndex = pos
        }
        selectMenu(pos)
    }

    private fun selectMenu(pos: Int) {
        menuBar.showMenu(pos)
    }

    private fun applyEdgeToEdgeBottomInsets() {
        menuBar.applyNavigationBarPadding()
        viewPager.applyNavigationBarMargin(resources.getDimensionPixelSize(R.dimen.x98))
    }

    private fun initViewPager() {
        // Swiping is off, so only menu clicks, back presses and events change the page.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragmentList.size

            override fun createFragment(position: Int): Fragment = fragmentList[position]
        }
        // Keeps up to three pages on each side alive, more than the list holds, so both fragments
        // stay created.
        viewPager.offscreenPageLimit = 3
    }

    private fun checkUpdate(): Boolean? {
        // Null when the client config or its auto-update part is absent.
        val forceUpdate: Boolean? = AppViewModel.getInstance().getClientConfig()?.autoUpdate?.forceUpdate
        LogUtils.d(TAG, "forceUpdate: $forceUpdate")
        if (forceUpdate == true) {
            ForceUpdateDialog()
                .setForced(forceUpdate)
                .show(supportFragmentManager, "force_update_dialog")
        }
        return forceUpdate
    }

    private fun checkToBillingPage(): Boolean {
        // VIP users never reach the billing page from here.
        if (AppViewModel.isVip()) {
            return false
        }
        val lastBillingOpeningTime = BillingActivityUtils.getLastBillingOpeningTime()
        var billingOpenedTimes = BillingActivityUtils.getBillingOpenedTimesToday()
        val todayIsSameDay = DateUtils.isToday(lastBillingOpeningTime)
        // The count is per day: on the same day as the last opening, two openings use up the
        // allowance; on a new day it restarts at 0.
        if (todayIsSameDay) {
            if (billingOpenedTimes >= 2) {
                return false
            }
        } else {
            billingOpenedTimes = 0
            BillingActivityUtils.setBillingOpenedTimesToday(0)
        }
        BillingActivityUtils.setLatestBillingOpeningTime(System.currentTimeMillis())
        // Example: last opened yesterday with count 2; the count resets to 0, is stored as 1 and
        // the page opens. A second launch today stores 2, and a third returns false.
        BillingActivityUtils.setBillingOpenedTimesToday(++billingOpenedTimes)
        // Request code 20 is matched in onActivityResult.
        OpenBillingActivityRequest("start", "TurningPage_A", 20).toResult()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20) {
            progressBarContainer.visibility = View.GONE
            val hasShownQuestionnaire = PersistData.get("key_has_shown_user_grouping_questionnaire", false)
            val enableOnce = AbTestUtil.enableUserGroupingSurvey()
            // The questionnaire opens at most once, when the A/B flag allows it; the flag is saved
            // before starting it.
            if (!hasShownQuestionnaire && enableOnce) {
                PersistData.set("key_has_shown_user_grouping_questionnaire", true)
                UserGroupingQuestionnaireActivity.start(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdentifyItemEvent(identifyItemEvent: IdentifyItemEvent) {
        // Both this event and ResultChangeEvent select position 3 in the pager and menu.
        switchFragment(3)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenCoreActivityEvent(event: OpenCoreActivityEvent) {
        // The default of 1 means an unset count also sends the first-launch request.
        val launchTimes = PersistData.get("key_billing_page_count", 1)
        if (launchTimes == 1) {
            OpenCoreActivityRequest("first_launch").post()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultChangeEvent(resultChangeEvent: ResultChangeEvent) {
        switchFragment(3)
    }
}
