package com.zaldanor.android.core.route.vipEvent

import android.os.Bundle
import com.zaldanor.android.core.modules.Consts
import com.zaldanor.android.core.route.RouteRequest

/**
 * Logs the purchase-page event [eventName] with its parameters [extraData].
 */
class VipEventRequest(val eventName: String, val extraData: Bundle) :
    RouteRequest<Boolean>(URL_VIP_EVENT) {
    companion object {
        const val URL_VIP_EVENT = Consts.SCHEME_CONSUMER + "vip_event/log"
    }
}
