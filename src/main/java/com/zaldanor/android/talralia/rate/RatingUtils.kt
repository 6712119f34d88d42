/*
 * Chooses between the app's own review dialog and the Google review dialog, and keeps the last
 * three times either dialog was shown. openRatingDialog reads those times through getRateShowTime.
 * The shared listener calls setRateShowTime whenever a dialog appears, which updates the cached
 * list and persists it as colon-separated millis.
 */
package com.zaldanor.android.talralia.rate

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.routers.OpenCustomRateDialogRequest
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.reviewpopview.RequestRatingDialog
import com.zaldanor.reviewpopview.base.RatingDialogListener
import com.zaldanor.utils.UtilsApp

object RatingUtils {
    /**
     * Guards the one-time UtilsApp.init done by the first openRatingDialog call.
     */
    private var isInit = false

    /**
     * records the show time of both app and google dialogs, and forwards dismiss to the caller's listener
     *
     */
    private val ratingDialoglistener = object : RatingDialogListener {
        // Only one callback is kept; each openRatingDialog call that shows a dialog replaces the
        // previous one.
        var outListener: (() -> Unit)? = null
        override fun onDismiss(isComplete: Boolean) {
            outListener?.invoke()
        }

        override fun onAppDialogShow() {
            setRateShowTime()
        }

        override fun onGoogleDialogShow() {
            setRateShowTime()
        }

    }

    fun openRatingDialog(activity: Activity, scene: Int, listener: () -> Unit) {
        if (!isInit) {
            UtilsApp.init(activity.application)
            isInit = true
        }

        val currentTimeMillis = System.currentTimeMillis()
        val rateShowTime = getRateShowTime()
        // True only when three shows are recorded and the oldest is within 365 days. For example,
        // shows on days 0, 40 and 90 with today at day 200 give 200 <= 365, so the app dialog is
        // used.
        val timeIgnoreScene = rateShowTime[2] != 0L && (currentTimeMillis - rateShowTime[0]) / ONE_DAY <= 365
        if (scene == OpenCustomRateDialogRequest.SCENE_OLD_USER || timeIgnoreScene) {
            //使用app弹窗
            if (activity is FragmentActivity) {
                // If the activity is not a FragmentActivity, nothing is shown and the callback is
                // never stored or run.
                ratingDialoglistener.outListener = listener
                RequestRatingDialog.showAppReviewDialog(activity, ratingDialoglistener)
            }
        } else {
            //正常使用google的弹窗
            ratingDialoglistener.outListener = listener
            RequestRatingDialog.showGoogleReviewDialog(activity, ratingDialoglistener)
        }
    }

    /**
     * 评论弹窗最近三次的显示时间 [firstShowTime, secondShowTime, thirdShowTime]，0 表示不存在
     */
    private val showTimeList = mutableListOf<Long>()
    private const val ONE_DAY = 86400000
    /**[firstShowTime, secondShowTime, thirdShowTime]*/
    fun getRateShowTime():MutableList<Long> {
        // The persisted string is parsed only on the first call; later calls return the same
        // cached mutable list, which setRateShowTime writes into directly.
        if (showTimeList.isEmpty()) {
            val data =
                PersistData.get("key_rate_show_count_and_time", "0:0:0").split(":")
                    .map { time ->
                        if (time.trim().isEmpty()) {
                            0L
                        } else {
                            // Blank or unparsable parts become 0, so 5::x turns into [5, 0, 0].
                            // Parts beyond the third stay in the list but are never read.
                            time.toLongOrNull() ?: 0L
                        }
                    }
            showTimeList.addAll(data)
            //数组不足补足
            if (showTimeList.size < 3) {
                // Short strings are padded to three slots, e.g. a stored 7 gives [7, 0, 0].
                val less = 3 - showTimeList.size
                repeat(less) {
                    showTimeList.add(0)
                }
            }
        }
        return showTimeList
    }

    /**
     * record the newest time in the first empty slot, or drop the oldest and append it at the tail
     */
    private fun setRateShowTime() {
        val currentTimeMillis = System.currentTimeMillis()
        val rateShowTime = getRateShowTime()
        var firstShowTime = rateShowTime[0]
        var secondShowTime = rateShowTime[1]
        var thirdShowTime = rateShowTime[2]

        if (firstShowTime == 0L) {
            //[0, 0, 0]
            firstShowTime = currentTimeMillis
            showTimeList[0] = firstShowTime
            showTimeList[1] = secondShowTime
            showTimeList[2] = thirdShowTime
        } else if (secondShowTime == 0L) {
            //仅存在一次 [firstShowTime, 0, 0]
            secondShowTime = currentTimeMillis
            showTimeList[0] = firstShowTime
            showTimeList[1] = secondShowTime
            showTimeList[2] = thirdShowTime
        } else if (thirdShowTime == 0L) {
            //[firstShowTime, secondShowTime, 0]
            thirdShowTime = currentTimeMillis
            showTimeList[0] = firstShowTime
            showTimeList[1] = secondShowTime
            showTimeList[2] = thirdShowTime
        } else {
            //[firstShowTime, secondShowTime, thirdShowTime]
            showTimeList[0] = secondShowTime//firstShowTime
            showTimeList[1] = thirdShowTime//secondShowTime
            showTimeList[2] = currentTimeMillis//thirdShowTime
        }
        // Values are reread from the list so the saved string matches it in every branch.
        firstShowTime = showTimeList[0]
        secondShowTime = showTimeList[1]
        thirdShowTime = showTimeList[2]
        val data = "${firstShowTime}:${secondShowTime}:${thirdShowTime}"
        PersistData.set("key_rate_show_count_and_time", data)
    }

    /**
     * ratio from the AB test, cached after the first read
     */
    private var showRatio = -1
    val customRateRatioInAb: Int get() {
        // The AB value is fetched on first access. -1 marks it unread, so a fetched -1 leads to a
        // fetch on every access.
        if (showRatio == -1) {
            showRatio = AbTestUtil.getCustomRateRatio()
        }
        return showRatio
    }
}
