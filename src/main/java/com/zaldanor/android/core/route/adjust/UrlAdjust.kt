/*
 * Holds the router URLs under adjust/ that the attribution requests are sent to.
 */
package com.zaldanor.android.core.route.adjust

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the attribution module.
 */
object UrlAdjust {
    const val URL_GET_ADJUST_ID = Consts.SCHEME_CONSUMER + "adjust/get_adjust_id"
    const val URL_SEND_TRACK_EVENT = Consts.SCHEME_CONSUMER + "adjust/send_track_event"
}
