/*
 * Groups string constants used as log event names and as the Vip/NoVip argument values, all kept
 * in the companion object so they are reached through the class name.
 */
package com.zaldanor.base.logs

class LogEvents {
    companion object {
        const val ARG_IS_VIP = "Vip"
        const val ARG_IS_NOT_VIP = "NoVip"

        const val SNAP_TIPS_SHOW = "snap_tips_show"
        const val SNAP_TIPS_CLOSE = "snap_tips_close"

        const val RequestRatingDialog = "RequestRatingDialog"
        const val RequestRatingDialog_Rate = "RequestRatingDialog_Rate"
        const val RequestRatingDialog_NoThanks = "RequestRatingDialog_NoThanks"
        const val RateStarDialog = "RateStarDialog"
        const val DEVICE_INFO_CHANGED = "device_info_changed"
    }
}
