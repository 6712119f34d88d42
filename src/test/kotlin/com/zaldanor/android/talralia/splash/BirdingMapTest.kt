/*
 * Drives BirdingMapActivity under Robolectric in a British locale, with a guest who has refused
 * location access. Setup starts the test backend, signs in a guest through SplashViewModel and
 * opens the activity. It then dismisses the in-app permission dialog and delivers a denied
 * permission result, so the map works without the device's position. Tests then read the hotspot
 * panel, the map view, the radius dialog and the species lists, looking fragments up through the
 * activity's nested child fragment managers. Tests that wait for background calls go through
 * waitFor, which pumps the main looper and sleeps in real time. The screen and activity fields are
 * replaced when a test recreates the activity.
 */
package com.zaldanor.android.talralia.splash

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.zaldanor.TestBackend
import com.zaldanor.postedTo
import com.zaldanor.android.talralia.splash.api.BirdViewPointX
import com.zaldanor.android.talralia.splash.fragment.map.BirdingMapDetailListSubFragment
import com.zaldanor.android.talralia.splash.fragment.map.BirdingMapFragment
import com.zaldanor.android.talralia.splash.fragment.map.panels.BirdingMapHotspotsPanelFragment
import com.zaldanor.android.talralia.splash.vm.BirdingMapDetailViewModel
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.await
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.routers.UrlRouter
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The birding map of a user in Britain who refuses location access, over the server stand-in's
 * sightings (stubs/server/data/sightings.json): Hyde Park 2.6 km from London's centre, London
 * Wetland Centre 8.3 km, Epping Forest 20.6 km, Dungeness 101 km.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB")
class BirdingMapTest {
    /**
     * Each place is a (latitude, longitude) pair, the same shape assertHotspots builds from the
     * adapter's rows, so the two lists compare with plain equality.
     */
    private val hydePark = 51.5073 to -0.1657
    private val wetlandCentre = 51.4767 to -0.2369
    private val eppingForest = 51.656 to 0.05
    /**
     * The controller is kept beside the activity because recreate() is called on it and returns a
     * new activity instance.
     */
    private lateinit var screen: ActivityController<BirdingMapActivity>
    private lateinit var activity: BirdingMapActivity

    @Before
    fun openTheMapAndRefuseLocation() {
        // The backend must be running before initializeApp, which waits on a server answer with
        // await().
        TestBackend.start()
        // Re-reads the locale so the singleton picks up the en-GB qualifier set by @Config.
        AppViewModel.getInstance().updateLocale()
        val loginInfo = AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        // The !! makes setup fail at once if initialization returns no data, instead of failing
        // later inside a test.
        val data = SplashViewModel().initializeApp(loginInfo).await().data!!
        AppViewModel.getInstance().updateUserAndToken(data.user, data.accessToken, data.userAdditionalData)
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(BirdingMapActivity::class.java).setup()
        activity = screen.get()
        settle()
        // The in-app dialog is found by its fragment tag and waited for, because it appears only
        // after the looper has run.
        dialog("__location_permission_request_dialog__").findViewById<View>(R.id.tv_next).performClick()
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Makes the rationale check return true for both permissions, which the platform reports
        // after a plain refusal.
        location.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // Delivers the result straight to the activity instead of going through a system dialog,
        // with both entries set to denied.
        activity.onRequestPermissionsResult(65283, location, IntArray(2) { PackageManager.PERMISSION_DENIED })
    }

    @After
    fun backToTheUsLocale() {
        // Restores the US qualifier and locale after each test, because AppViewModel is a
        // singleton and would otherwise carry en-GB into other tests.
        RuntimeEnvironment.setQualifiers("en-rUS")
        AppViewModel.getInstance().updateLocale()
    }

    /**
     * Each call runs the main looper five times for 20 ms of looper time. It does not wait for
     * background threads; waitFor covers that.
     */
    private fun settle() = repeat(5) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    /**
     * Polls the condition, settling and then sleeping 10 ms of real time so background work can
     * post its results. After 10 s it throws AssertionError("no $what").
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > until) throw AssertionError("no $what")
            settle()
            Thread.sleep(10)
        }
    }

    private fun dialog(tag: String): View {
        // The fragment manager is read again on each poll, because the dialog is added
        // asynchronously.
        waitFor("dialog $tag") { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        // The extra settle lets the dialog fragment create its view before requireView() is
        // called.
        settle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /**
     * The screens are the children of the activity's first fragment, so this relies on the
     * fragment order of the activity's manager.
     */
    private fun screens(): List<Fragment> = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments

    private fun map() = screens().first { it is BirdingMapFragment } as BirdingMapFragment

    /**
     * Searches one level below the screens; reified F is needed for the `is F` check. If no
     * fragment matches, first throws NoSuchElementException.
     */
    private inline fun <reified F : Fragment> panel(): F = screens().flatMap { it.childFragmentManager.fragments }.first { it is F } as F

    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.rv)

    /** Waits until the panel lists these hotspots, given as (latitude, longitude), in this order. */
    private fun assertHotspots(vararg expected: Pair<Double, Double>) {
        // Raw star types are used because only the data list is read, and each row is cast to
        // BirdViewPointX.
        val adapter = list(panel<BirdingMapHotspotsPanelFragment>()).adapter as BaseQuickAdapter<*, *>
        // A lambda, so each poll rereads the adapter's current data.
        val shown = { adapter.data.map { (it as BirdViewPointX).birdViewPoint.location.let { p -> p.latitude to p.longitude } } }
        try {
            waitFor("hotspots") { shown() == expected.toList() }
        } catch (e: AssertionError) {
            // When the wait times out, this repeats the comparison with assertEquals so the
            // failure shows the expected and actual lists instead of just "no hotspots".
            assertEquals(expected.toList(), shown())
        }
    }

    /**
     * The view model is scoped to the current activity field; after recreate this returns the
     * model from the new activity's ViewModelStore.
     */
    private fun vm() = ViewModelProvider(activity)[BirdingMapViewModel::class.java]

    private fun RecyclerView.row(position: Int): View {
        // A row has a view holder only once the RecyclerView has bound and laid it out, so this
        // waits rather than reading at once.
        waitFor("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun withoutLocationTheMapCentresOnTheCountryAndListsItsHotspotsNearestFirst() {
        assertHotspots(hydePark, wetlandCentre, eppingForest)
        // 51.5072, -0.1276 is the centre of London that the opening comment measures distances
        // from, and it is used here in place of a device position.
        assertEquals(51.5072 to -0.1276, vm().currentLocation.let { it.latitude to it.longitude })
        var target: LatLng? = null
        // target is read on the next line with !!, so the map callback has to run inside
        // getMapAsync; if it were deferred, target would stay null and the test would fail with an
        // NPE.
        map().requireView().findViewById<MapView>(R.id.map_view).getMapAsync { target = it.cameraPosition.target }
        assertEquals(51.5072 to -0.1276, target!!.latitude to target!!.longitude)
        // With no position, the bubble warning about the default location is expected to be shown.
        assertEquals(View.VISIBLE, map().requireView().findViewById<View>(R.id.ll_default_location_warning_bubble).visibility)
    }

    @Test
    fun theGeocoderNamesEachHotspotAndTheMapsCountry() {
        assertHotspots(hydePark, wetlandCentre, eppingForest)
        val rows = list(panel<BirdingMapHotspotsPanelFragment>())
        val names = { (0..2).map { rows.row(it).findViewById<TextView>(R.id.tv_hotspot_name).text.toString() } }
        // Names arrive after the geocoder answers, so this polls until all three rows are bound
        // with them.
        waitFor("hotspot names") { names() == listOf("Hyde Park", "London Wetland Centre", "Epping Forest") }
        val location = map().requireView().findViewById<TextView>(R.id.tv_birding_map_location)
        waitFor("the map's place") { location.text.toString() == "United Kingdom" }
    }

    @Test
    fun aSmallerRadiusListsFewerHotspots() {
        assertHotspots(hydePark, wetlandCentre, eppingForest)
        // Opens the radius dialog, which is then found by its fragment tag.
        map().requireView().findViewById<View>(R.id.ll_map_radius_container).performClick()
        val radius = dialog("__radius_select_dialog__")
        radius.findViewById<View>(R.id.tv_ten_radius).performClick()
        radius.findViewById<View>(R.id.tv_radius_select_confirm).performClick()
        // At the smaller radius, Epping Forest (20.6 km away) drops out, while Hyde Park (2.6 km)
        // and the Wetland Centre (8.3 km) stay.
        assertHotspots(hydePark, wetlandCentre)
    }

    /** Opens the species lists of the nearest hotspot, Hyde Park. */
    private fun openHydeParksSpecies() {
        assertHotspots(hydePark, wetlandCentre, eppingForest)
        list(panel<BirdingMapHotspotsPanelFragment>()).row(0).performClick()
        val cards = map().requireView().findViewById<RecyclerView>(R.id.rv_candidate)
        // Clicking the first candidate card's all-time container opens the species list panel.
        cards.row(0).findViewById<View>(R.id.ll_candidate_all_time_root_container).performClick()
        settle()
    }

    @Test
    fun aHotspotOpensItsSpeciesListAndASpeciesItsDetailPage() {
        // Registered before the clicks, so the request posted when a species is tapped is
        // collected into opened.
        val opened = postedTo<OpenDetailActivityRequest>(UrlRouter.URL_OPEN_DETAIL_ACTIVITY)
        openHydeParksSpecies()
        // Hyde Park's species, most seen first: the mallard, then the robin.
        val species = list(panel<BirdingMapDetailListSubFragment>())
        // Waits for exactly two species before the click, so row 0 is known to be the mallard.
        waitFor("species") { (species.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        species.row(0).performClick()
        // Checks that one request was posted, carrying the species uid and the source name of this
        // screen.
        assertEquals(listOf("mallard" to "birding_map"), opened.map { it.uid to it.from })
    }

    @Test
    fun turningThePhoneKeepsEachSpeciesTabOnItsOwnList() {
        openHydeParksSpecies()
        // The field is reassigned so that screens() and the view models read from the recreated
        // activity, not the destroyed one.
        activity = screen.recreate().get()
        settle()
        // Tabs are taken in fragment order; a tab counts as "most likely" only if its list is the
        // view model's list itself (===), not merely an equal one.
        val tabs = screens().flatMap { it.childFragmentManager.fragments }.filterIsInstance<BirdingMapDetailListSubFragment>()
        val lists = ViewModelProvider(activity)[BirdingMapDetailViewModel::class.java]
        assertEquals(listOf("all time", "most likely"),
            tabs.map { if (it.getDataList() === lists.mostLikelyUidCmsNamePairList) "most likely" else "all time" })
    }

    @Test
    fun aLongPressElsewhereSearchesThere() {
        assertHotspots(hydePark, wetlandCentre, eppingForest)
        val mapView = map().requireView().findViewById<MapView>(R.id.map_view)
        mapView.getMapAsync {
            // Moves the camera to Epping Forest so the long press falls there and not on the
            // default centre.
            it.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(eppingForest.first, eppingForest.second), 10f, 0f, 0f)))
        }
        mapView.performLongClick()
        settle()
        // Taps the "use this location" action that the long press shows on the map.
        map().requireView().findViewById<View>(R.id.tv_long_press_location_use).performClick()
        // From Epping Forest the order changes: Epping Forest first, then Hyde Park, then the
        // Wetland Centre, all still within the default radius.
        assertHotspots(eppingForest, hydePark, wetlandCentre)
        assertEquals(eppingForest, vm().currentLocation.let { it.latitude to it.longitude })
    }
}
