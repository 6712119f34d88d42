package com.zaldanor.android.talralia.recognize

import android.Manifest
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zaldanor.TestBackend
import com.zaldanor.started
import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.cms.CmsView
import com.zaldanor.android.talralia.recognize.widget.AnnualCycleView
import com.zaldanor.android.talralia.splash.tabs.MeFragment
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.await
import com.zaldanor.waitFor
import com.zaldanor.base.routers.OpenDetailActivityRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    init {
        // Runs when each test instance is created, before the Before hook signs in. The stub is
        // created only once, but the config properties and device hooks are set again for each
        // test.
        TestBackend.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsANewGuest() {
        TestBackend.signInAsNewGuestWithThreeBirds()
        // Loads the A/B variables and waits for the answer before any page is opened.
        AbtestUtils.loadAbtestingVariables(true).await()
    }

    private fun loadedPage(activity: DetailActivity): CmsView {
        val rv = activity.findViewById<CmsView>(R.id.rv)
        // The page's rows arrive after it opens, so the list starts empty. waitFor keeps the main
        // looper running until rows arrive or ten seconds pass.
        waitFor { rv.layoutDataList.isNotEmpty() }
        return rv
    }

    /** Taps the Me tab's saved item of that name. */
    private fun tapSavedBird(name: String) {
        // The theme is set on the activity before setup creates it, so the fragment's views
        // inflate with the app theme.
        val me = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(com.zaldanor.android.talralia.splash.R.style.AppTheme) }.setup().get()
        val fragment = MeFragment()
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        me.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(com.zaldanor.android.talralia.splash.R.id.rv)
        // Rows bind only after the collection loads, so this waits until one of them shows the
        // name.
        waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewWithText(name) != null } }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewWithText(name) != null }
        row.findViewById<View>(com.zaldanor.android.talralia.splash.R.id.ll_me_collection_container).performClick()
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case, so a row
     * whose name includes it counts.
     */
    private fun View.findViewWithText(text: String): View? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

    @Test
    fun aSavedBirdTappedInMeOpensItsPageWithItsNamesAndSections() {
        tapSavedBird("American Robin")
        // Takes the intent the tap started, asserts that it names DetailActivity, and builds the
        // page from it.
        val page = started<DetailActivity>()
        val rv = loadedPage(page)

        assertEquals("American Robin", page.findViewById<TextView>(R.id.tv_menu_title).text.toString())
        // Header and name card, then annual cycle, similar pictures, range map and the web page.
        assertEquals(listOf(1004, 1001), rv.layoutDataList.map { it.type }.take(2))
        assertTrue(rv.layoutDataList.map { it.type }.containsAll(listOf(1106, 1101, 1103, 21)))
        // The name card's views appear only after its row binds, so the test waits for one before
        // reading them.
        waitFor { page.findViewById<TextView>(R.id.tv_scientific_name) != null }
        assertTrue(page.findViewById<TextView>(R.id.tv_name).text.startsWith("American Robin is a species of Thrushes"))
        assertEquals("Scientific name: Turdus migratorius", page.findViewById<TextView>(R.id.tv_scientific_name).text.toString())
        // A month row added to the laid-out annual cycle, as when its row is bound again, makes it taller.
        rv.scrollToPosition(2)
        // Scrolling only requests the move; the holder exists once a layout pass has run.
        waitFor { rv.findViewHolderForAdapterPosition(2) != null }
        val cycle = rv.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<AnnualCycleView>(R.id.annual_cycle_view)
        val height = cycle.height
        cycle.setMonthIndex(listOf(5, 6), Color.RED)
        // The height taken before the change is the baseline; waiting gives the relayout time to
        // finish.
        waitFor { cycle.height > height }
    }

    /** A screen in front, from which requests open pages. */
    private fun aScreenInFront() = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    @Test
    fun aSpeciesOpensByItsUidAndASavedRecordingPlaysInRecordingPlayback() {
        aScreenInFront()
        // Opens a species by its uid alone, with no item id.
        OpenDetailActivityRequest(null, "mallard").post()
        assertEquals("Mallard", started<DetailActivity>().let { loadedPage(it); it.findViewById<TextView>(R.id.tv_menu_title).text.toString() })

        // A saved recording: its page lists the species' sounds, and the header's button plays the recording.
        tapSavedBird("Northern Cardinal")
        val page = started<DetailActivity>()
        val rv = loadedPage(page)
        assertTrue(1102 in rv.layoutDataList.map { it.type })
        // The player's visualizer needs the microphone, which the user allows.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val play = page.findViewById<ImageView>(R.id.iv_detail_header_audio_play)
        assertEquals(View.VISIBLE, play.visibility)
        play.performClick()
        // The play button starts a ContainerActivity that holds the playback screen.
        val playback = started<ContainerActivity>()
        val button = playback.findViewById<ImageView>(R.id.iv_audio_btn)
        // The button's drawable switches to the playing icon once playback has started.
        waitFor { shadowOf(button.drawable).createdFromResId == R.drawable.icon_audio_playing }
    }

    @Test
    fun anItemThatIsNotSavedClosesThePage() {
        aScreenInFront()
        // An item id that the new guest never saved.
        OpenDetailActivityRequest(987654L).post()
        val page = started<DetailActivity>()
        // The page closes itself instead of showing content.
        waitFor { page.isFinishing }
    }

    @Test
    fun aPictureOfTheSimilarGalleryOpensCompare() {
        tapSavedBird("American Robin")
        val page = started<DetailActivity>()
        val rv = loadedPage(page)
        // The position of the first row of type 1101 in the page's data; the test scrolls to it
        // and clicks it below.
        val gallery = rv.layoutDataList.indexOfFirst { it.type == 1101 }
        rv.scrollToPosition(gallery)
        waitFor { rv.findViewHolderForAdapterPosition(gallery) != null }
        val row = rv.findViewHolderForAdapterPosition(gallery)!!.itemView
        // Clicks the first picture in the gallery row.
        row.findViewById<ViewGroup>(R.id.flow_layout).getChildAt(0).performClick()

        val host = page.supportFragmentManager.findFragmentById(R.id.detail_nav_host_fragment) as NavHostFragment
        // The click navigates inside the page's own nav host rather than starting a new activity,
        // so the test watches the current destination.
        waitFor { host.navController.currentDestination?.id == R.id.compare_fragment }
        // The robin's own picture and those of the two look-alikes that the stand-in names.
        waitFor { page.findViewById<ViewPager2>(R.id.rv_images)?.adapter?.itemCount == 3 }
    }
}
