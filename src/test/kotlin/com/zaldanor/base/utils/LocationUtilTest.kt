package com.zaldanor.base.utils

import org.junit.Assert.assertEquals
import com.zaldanor.base.viewmodel.AppViewModel
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LocationUtilTest {
    @Before
    fun takeTheTestsLocale() {
        // The app-wide state outlives one test's app; it takes the locale anew as after a change.
        AppViewModel.getInstance().updateLocale()
    }

    @Test
    fun oneDegreeOfLongitudeOnTheEquatorIsAbout111Km() {
        assertEquals(111.32, LocationUtil.distance(0.0, 0.0, 0.0, 1.0), 0.01)
        // Rounding can take the cosine just above 1 here, which acos answers with NaN.
        assertEquals(0.0, LocationUtil.distance(38.897, -77.0, 38.897, -77.0), 1e-6)
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun usEnglishShowsMiles() {
        assertEquals("1.2 miles", LocationUtil.formatDistance(2000))
        assertEquals("0.6 mile", LocationUtil.formatDistance(1000))
        assertEquals("< \u00bc mile", LocationUtil.formatDistance(100))
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    fun otherLocalesShowKilometres() {
        assertEquals("2.0 km", LocationUtil.formatDistance(2000))
        assertEquals("0.5 km", LocationUtil.formatDistance(500))
    }
}
