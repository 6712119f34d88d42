/*
 * Decides whether the custom rating dialog may be shown for a scene. Each scene requires more than
 * 30 whole days since the last recorded showing, plus its own checks on stored confidences,
 * account age and scan count. A random draw against the A/B ratio then gates the result.
 */
package com.zaldanor.android.talralia.route

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.rate.RatingUtils
import com.zaldanor.base.routers.CheckCustomRateDialogRequest
import com.zaldanor.base.routers.OpenCustomRateDialogRequest
import com.zaldanor.base.routers.UrlRouter
import com.zaldanor.base.viewmodel.AppViewModel
import kotlin.math.log2
import kotlin.math.max
import kotlin.random.Random

class CheckCustomRateDialogHandler: RouteHandler<Boolean> {
    private val ONE_DAY = 24 * 60 * 60 * 1000
    private val baseThreshold = 0.65
    private val minThreshold = 0.5

    override fun getUrl(): String = UrlRouter.URL_CHECK_NEW_CUSTOM_RATE_DIALOG

    override fun execute(request: RouteRequest<Boolean>): Boolean {
        var can = false

        if (request !is CheckCustomRateDialogRequest) return false
        when (request.scene) {
            OpenCustomRateDialogRequest.SCENE_CLICK_SAVE, OpenCustomRateDialogRequest.SCENE_BROWSE_COLLECTION -> {
                // Cooldown only: the last nonzero show time must be more than 30 whole days ago.
                can = getLastShowTimeOffset() > 30L
            }
            OpenCustomRateDialogRequest.SCENE_SINGLE_PERFECT -> {
                val confidences = getConfidences()
                can = getLastShowTimeOffset() > 30L && (confidences.firstOrNull() ?: 0.0) > 0.70
            }
            OpenCustomRateDialogRequest.SCENE_OLD_USER -> {
                val curTimeStamp = System.currentTimeMillis()
                // A null creation time counts as 0, so the day count becomes very large and the
                // threshold clamps to minThreshold.
                val daysSinceInstall = (curTimeStamp - (AppViewModel.getInstance().user.value?.createdAt?.time ?: 0L) * 1.0) / ONE_DAY
                val scanCount = PersistData.get("key_start_recognize_count", 0) ?: 0
                val confidences = getConfidences()
                val enough24HFromFirstOpen = curTimeStamp - (PersistData.get("key_first_open_time", 0L) ?: 0L) > ONE_DAY
                val firstRecognizeSince24H = (PersistData.get("key_first_recognize_time", 0L) ?: 0L).let {
                    it != 0L && (curTimeStamp - it) > ONE_DAY
                }

                // The required confidence drops as the account gets older, but never below minThreshold
                val threshold = max(baseThreshold - log2(daysSinceInstall) * 0.05, minThreshold)

                // E.g. 4 days gives 0.65 - 2*0.05 = 0.55, and 16 days gives 0.45, which is clamped
                // to 0.5. Under one day, log2 is negative and the threshold rises above 0.65.
                // Every tenth scan (10, 20, ...) qualifies whatever the confidence.
                val candidate = enough24HFromFirstOpen && firstRecognizeSince24H &&
                        (confidences.firstOrNull()?:0.0 >= threshold || (scanCount != 0 && scanCount % 10 == 0))

                can = getLastShowTimeOffset() > 30L && candidate
            }
            OpenCustomRateDialogRequest.SCENE_DOUBLE_PERFECT -> {
                val confidences = getConfidences()
                // Both stored confidences must exceed 0.65, and a missing second entry counts as
                // 0.0.
                can = getLastShowTimeOffset() > 30L && (confidences.firstOrNull() ?: 0.0) > baseThreshold && (confidences.getOrNull(1) ?: 0.0) > baseThreshold
            }
        }
        // nextInt(100) yields 0..99, so a ratio of 30 admits 31 draws in 100. Scenes matched by no
        // branch stay false.
        val randomValue = Random(System.currentTimeMillis()).nextInt(100)
        can = can && randomValue <= RatingUtils.customRateRatioInAb
        return can
    }

    private fun getLastShowTimeOffset(): Long {
        val curTimeStamp = System.currentTimeMillis()
        // Takes the latest nonzero entry. With none, 0 is used, so the offset is days since the
        // epoch and passes the 30-day check.
        val lastShowTime = RatingUtils.getRateShowTime().findLast {
            it != 0L
        } ?: 0L
        return ((curTimeStamp - lastShowTime) / ONE_DAY).toLong()
    }

    private fun getConfidences(): MutableList<Double> {
        // Parses the stored "top1:top2" string. The default gives [0.0, 0.0], and blank or
        // unparsable parts become 0.0.
        return PersistData.get("key_last_top_1_confidence", "0:0").split(":").map { it.let { confidence ->
            if (confidence.trim().isNotEmpty()) {
                (confidence.toDoubleOrNull() ?: 0.0)
            } else {
                0.0
            }
        } }.toMutableList()
    }
}
