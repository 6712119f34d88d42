/*
 * Starts screens from the older version directly, each as a freshly signed-in guest with VIP info
 * loaded: the gallery, the leaderboard, the community list and the old home. Fragment screens are
 * hosted in ContainerActivity through an explicit intent, and lists are found by walking the decor
 * view for a shown RecyclerView with the id rv. After the wait, each list is laid out tall enough
 * that all its rows exist as child views, so tests can read them through getChildAt. The community
 * test also follows the report flow, from popup menu to dialog choice, and checks the request
 * posted to the router.
 */
package com.zaldanor.android.talralia.splash

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldanor.TestBackend
import com.zaldanor.postedTo
import com.zaldanor.android.talralia.splash.fragment.leaderboard.LeaderboardFragment
import com.zaldanor.android.talralia.splash.tabs.CommunityFragment
import com.zaldanor.android.talralia.splash.tabs.HomeOldFragment
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.await
import com.zaldanor.base.routers.OpenReportFragmentRequest
import com.zaldanor.base.routers.UrlRouter
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.waitFor
import com.mirivex.generatedAPI.api.enums.ReportReasonType
import com.mirivex.generatedAPI.api.model.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The screens of the older version that nothing opens, each started directly as a new guest, over
 * the server stand-in's six species (three by "Backyard Club", three by "Field Notes").
 */
@RunWith(RobolectricTestRunner::class)
class OtherVersionScreensTest {
    @Before
    fun signInAsGuest() {
        TestBackend.start()
        TestBackend.signInAsNewGuest()
        // Fetches the VIP card from the server and stores its info in the singleton, so screens
        // that check premium state see the guest's real status.
        AppViewModel.getInstance().updateUserVipInfo(SplashViewModel().getVipCard().await().data!!.vipInfo)
    }

    private fun container(fragment: Class<*>): FragmentActivity {
        // The package name is given as a literal string, together with ContainerActivity's class
        // name, to target the activity explicitly.
        val intent = Intent().setClassName("com.zaldanor.android.talralia", ContainerActivity::class.java.name)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT, fragment.name)
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * rv is reassigned on every poll, because the shown RecyclerView can be replaced while the
     * screen loads. The wait ends once it holds at least rows items.
     */
    private fun list(activity: Activity, rows: Int): RecyclerView {
        lateinit var rv: RecyclerView
        waitFor {
            rv = activity.window.decorView.findViewsWithId(R.id.rv).first { it.isShown } as RecyclerView
            rv.adapter!!.itemCount >= rows
        }
        // measure(0, 0) is an UNSPECIFIED spec, and a 20000-pixel-high layout gives every row a
        // child view, so getChildAt(i) matches adapter position i while the list is unscrolled.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 20000)
        return rv
    }

    /**
     * Depth-first search that lists the view itself before its descendants.
     */
    private fun View.findViewsWithId(id: Int): List<View> =
        (if (this.id == id) listOf(this) else emptyList()) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).findViewsWithId(id) } } ?: emptyList())

    @Test
    fun galleryShowsTheWallpapersAndALikeCountsOne() {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        val rv = list(activity, 6)
        // Checks the adapter data for exactly six entries, not just the at-least-six that list()
        // waited for.
        assertEquals(6, (rv.adapter as BaseQuickAdapter<*, *>).data.size)
        rv.getChildAt(0).findViewById<View>(R.id.iv_like).performClick()
        // The count label updates only after the like call answers, so this polls before the final
        // assertion.
        waitFor { rv.getChildAt(0).findViewById<TextView>(R.id.tv_like_count).text == "1" }
        assertEquals("1", rv.getChildAt(0).findViewById<TextView>(R.id.tv_like_count).text)
    }

    @Test
    fun leaderboardRanksTheObserversByTheirPictures() {
        val activity = container(LeaderboardFragment::class.java)
        val rv = list(activity, 2)
        // Texts are gathered from the laid-out rows, so all ranked observers are included.
        val rows = texts(rv)
        assertTrue(rows.toString(), rows.containsAll(listOf("Backyard Club", "3 observations", "Field Notes")))
    }

    @Test
    fun communityListsTheItemsAndTheReportDialogSendsAReport() {
        // Registered before the screen opens, so the report request is collected into reports.
        val reports = postedTo<OpenReportFragmentRequest>(UrlRouter.URL_OPEN_REPORT_FRAGMENT)
        val activity = container(CommunityFragment::class.java)
        val rv = list(activity, 6)
        assertTrue(texts(rv).contains("Backyard Club"))
        val fragment = activity.supportFragmentManager.fragments.first() as CommunityFragment
        // Uses the second row, index 1, matching data[1] read later, because the list is laid out
        // from the top.
        rv.getChildAt(1).findViewById<View>(R.id.more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's item listener through its shadow, as if the report entry had been
        // tapped.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.report))
        // The dialog is a child of the community fragment, and waiting for its view means
        // requireView() below will not throw.
        waitFor { fragment.childFragmentManager.findFragmentByTag("CommonVerticalDialog")?.view != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("CommonVerticalDialog") as DialogFragment
        // The second entry of the dialog's list is the misidentification reason, as the type and
        // message asserted below show.
        dialog.requireView().findViewById<ViewGroup>(R.id.ll_list).getChildAt(1).performClick()
        waitFor { reports.isNotEmpty() }
        // The item is read from the adapter after the click, to check that the report names the
        // row that was used.
        val item = (rv.adapter as com.zaldanor.android.talralia.splash.adapter.CommunityAdapter).data[1] as Item
        assertEquals(ReportReasonType.TypeMisidentification.value, reports.single().type)
        assertEquals(item.itemId, reports.single().itemId)
        assertEquals("Wrong identification", reports.single().message)
    }

    @Test
    fun oldHomeOffersPremiumToAGuest() {
        val activity = container(HomeOldFragment::class.java)
        // The premium button shows only after the guest's VIP state is applied, so this waits for
        // it to become visible.
        waitFor { activity.findViewById<View>(R.id.iv_go_premium)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_go_premium).visibility)
    }
}
