/*
 * Checks the rating check for several scene numbers. Each test starts from a state where the A/B
 * share admits everyone, the dialog was never shown and the last identification had no confidence.
 * Each test changes one stored value at a time and asks again through
 * CheckCustomRateDialogRequest.
 */
package com.zaldanor.android.talralia.rate

import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.routers.CheckCustomRateDialogRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scene rules of the rating check that a page asks before it offers the rating dialog.
 */
@RunWith(RobolectricTestRunner::class)
class RateDialogCheckTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun everyEligibleCheckPassesTheABShare() {
        // The A/B share of users who get the dialog, as if the test gave it to all of them.
        RatingUtils::class.java.getDeclaredField("showRatio").apply { isAccessible = true }.setInt(RatingUtils, 99)
        // A 0 in slot 0 counts as never shown.
        shownDaysAgo(null)
        PersistData.set("key_last_top_1_confidence", "0:0")
    }

    private fun shownDaysAgo(days: Int?) {
        // Writes into the list that RatingUtils holds, so the next check sees the change without a
        // reload. For example, 10 days puts slot 0 at now minus 864,000,000 ms; slots 1 and 2 are
        // zeroed.
        RatingUtils.getRateShowTime().apply {
            set(0, if (days == null) 0L else System.currentTimeMillis() - days * day)
            set(1, 0L)
            set(2, 0L)
        }
    }

    private fun check(scene: Int) = CheckCustomRateDialogRequest(scene).toResult()

    @Test
    fun browsingScenesWaitThirtyDaysAfterTheLastDialog() {
        assertEquals(true, check(3))
        shownDaysAgo(10)
        // Ten days is too soon for scenes 3 and 1, while 31 days is past the thirty-day wait.
        assertEquals(false, check(3))
        assertEquals(false, check(1))
        shownDaysAgo(31)
        assertEquals(true, check(1))
    }

    @Test
    fun resultScenesAlsoNeedAConfidentIdentification() {
        // The values change one number at a time. Scene 5 follows the first number (0.8 passes,
        // 0.6 fails), and scene 4 follows the second (0.7 passes, 0.6 fails).
        PersistData.set("key_last_top_1_confidence", "0.8:0.6")
        assertEquals(true, check(5))
        assertEquals(false, check(4))
        PersistData.set("key_last_top_1_confidence", "0.8:0.7")
        assertEquals(true, check(4))
        PersistData.set("key_last_top_1_confidence", "0.6:0.7")
        assertEquals(false, check(5))
    }

    @Test
    fun theIdentifyingSceneWaitsADayAfterTheFirstIdentification() {
        PersistData.set("key_last_top_1_confidence", "0.99:0")
        PersistData.set("key_first_open_time", System.currentTimeMillis() - 3 * day)
        PersistData.set("key_first_recognize_time", System.currentTimeMillis() - day / 2)
        // Half a day since the first identification fails; two days passes.
        assertEquals(false, check(6))
        PersistData.set("key_first_recognize_time", System.currentTimeMillis() - 2 * day)
        assertEquals(true, check(6))
    }

    @Test
    fun otherScenesNeverShowIt() {
        // Scene 2 fails even in the state that lets every other check pass.
        assertEquals(false, check(2))
    }
}
