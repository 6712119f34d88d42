/*
 * Handles the purchase-success route by posting tracking events for a non-empty sku, then possibly
 * scheduling a free-trial reminder, and returns null. A first-month discount sku posts AJ_discount
 * before AJ_vip.
 */
package com.zaldanor.android.talralia.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.adjust.SendTrackEventRequest
import com.zaldanor.android.talralia.SkuString
import com.zaldanor.android.talralia.utils.TrialReminderUtil
import com.zaldanor.base.routers.PurchaseSuccessRequest
import com.zaldanor.base.routers.UrlRouter
import kotlin.math.max

class PurchaseSuccessHandler : RouteHandler<Any> {
    override fun getUrl(): String = UrlRouter.URL_PURCHASE_SUCCESS

    override fun execute(request: RouteRequest<Any>): Any? {
        // Any other request type gives a null sku, which skips both tracking events.
        val sku: String? = (request as? PurchaseSuccessRequest)?.sku
        // 首月优惠购买成功打点
        if (sku?.isNotEmpty() == true && SkuString.isFirstMonthDiscount(sku)) {
            SendTrackEventRequest("AJ_discount").post()
        }

        // ajust官方的广告打点
        if (sku?.isNotEmpty() == true) {
            val sendTrackEventRequest = SendTrackEventRequest("AJ_vip")
            sendTrackEventRequest.post()
        }

        //免费试用，用户订阅成功后提醒
        (request as? PurchaseSuccessRequest)?.let { successRequest ->
            remindUserToAttentionTrialIfNeeded(successRequest)
        }
        return null
    }

    /**
     * 免费试用，用户订阅成功后提醒
     */
    private fun remindUserToAttentionTrialIfNeeded(purchaseSuccessRequest: PurchaseSuccessRequest) {
        val isRestore = purchaseSuccessRequest.restore
        val isTrialSku = purchaseSuccessRequest.isTrial
        // Restored purchases, non-trial skus and requests whose notifyOpened is false get no
        // reminder.
        if (isRestore || !isTrialSku || !purchaseSuccessRequest.notifyOpened) {
            return
        }
        // The reminder value is trialDays minus 2, but never below 1, so a 7-day trial gives 5 and
        // a 2-day trial gives 1.
        TrialReminderUtil.remindUserToAttentionTrialIfNeeded(max(purchaseSuccessRequest.trialDays - 2, 1))
    }
}
