package com.zaldanor.android.membership.memo16881.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencySymbolRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.talralia.SkuString
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * The membership pages' shared part: the user's membership as the pages show it, the store's
 * prices of the plans, and the analytics events of their buttons.
 */
object MemberShipUtil {
    private const val EVENT_PREFIX = "membership_16881_"

    /** The user's membership; null when there is none. */
    val vipInfo: VipInfo?
        get() = AppViewModel.getInstance().vipInfo.value

    val isFreeTrial: Boolean
        get() = vipInfo?.isTrial == true

    /** Whole days until the membership ends, a started day counting as one; 0 when unknown or over. */
    val remainingDays: Int
        get() {
            val end = vipInfo?.endAt ?: return 0
            return ceil((end.time - System.currentTimeMillis()).toDouble() / DateUtils.DAY_IN_MILLIS).toInt().coerceAtLeast(0)
        }

    /**
     * The day the current period of the membership began (its end less one trial or billing
     * period of its sku); empty when the end is unknown.
     */
    val startTime: String
        get() {
            val info = vipInfo ?: return ""
            val end = info.endAt ?: return ""
            val sku = info.sku.orEmpty()
            val start = Calendar.getInstance().apply { time = end }
            when {
                info.isTrial -> start.add(Calendar.DAY_OF_YEAR, -(SkuString.getTrialDays(sku)?.takeIf { it > 0 } ?: 7))
                sku.contains("week") -> start.add(Calendar.DAY_OF_YEAR, -7)
                sku.contains("month") -> start.add(Calendar.MONTH, -1)
                sku.contains("quarter") -> start.add(Calendar.MONTH, -3)
                else -> start.add(Calendar.YEAR, -1)
            }
            return formatDate(start.time)
        }

    /** The day the membership (or its trial) ends; empty when unknown. */
    @get:JvmName("endTimeText")
    val endTime: String
        get() = vipInfo?.endAt?.let { formatDate(it) }.orEmpty()

    fun getEndTime(): String = endTime

    /** Appended to a page's event names: the trial and the paid membership are logged apart. */
    fun pageType(): String = if (isFreeTrial) "_free_trial" else "_subscription"

    fun clickX() = log("click_x")

    fun clickKeepPlan() = log("click_keep_plan")

    fun clickBack() = log("click_back")

    fun clickCancelPlan() = log("click_cancel_plan")

    fun clickFinishCancelling() = log("click_finish_cancelling")

    fun clickSku(sku: String?) = log("click_sku", sku)

    /** Logs the change; with a [sku] it also buys that plan, which replaces the current one. */
    fun clickChangePlan(sku: String? = null) {
        log("click_change_plan", sku)
        if (sku != null) GuidePurchaseRequest(sku).post()
    }

    /** Opens an e-mail to write to us, from the page on top. */
    fun contactUs() {
        log("click_contact_us")
        val context = AppContext.peekContext()
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Opens the store's page of the user's subscriptions, where a plan is cancelled. */
    fun toGoogleSubscriptionsPage(activity: Activity) {
        val sku = vipInfo?.sku
        val url = "https://play.google.com/store/account/subscriptions" +
                (if (sku != null) "?sku=$sku&package=${activity.packageName}" else "")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** The store's price of [sku] and its currency symbol, as ("29.99", "$"); empty while prices load. */
    fun getPriceAndCurrency(sku: String?): Pair<String, String> {
        if (sku == null) return Pair("", "")
        return Pair(
            BillingUIGetPriceBySkuRequest(sku).toResult().orEmpty(),
            BillingUIGetCurrencySymbolRequest(sku).toResult().orEmpty()
        )
    }

    /** The price of [sku] spread over its [weeks], as ("0.58", "$"); an empty price while prices load. */
    fun getPricePerWeek(sku: String?, weeks: Int): Pair<String, String> {
        val (price, currency) = getPriceAndCurrency(sku)
        val amount = parse(price) ?: return Pair("", currency)
        return Pair(String.format(Locale.getDefault(), "%.2f", amount / weeks), currency)
    }

    /** The percentage saved by paying [yearPrice] once over paying [weekPrice] 52 times; 0 when unknown. */
    fun amountSavedYear2week(yearPrice: String, weekPrice: String): Int {
        val year = parse(yearPrice) ?: return 0
        val week = parse(weekPrice)?.takeIf { it > 0 } ?: return 0
        return ((1 - year / (week * 52)) * 100).roundToInt().coerceAtLeast(0)
    }

    private fun parse(price: String): Double? =
        runCatching { NumberFormat.getInstance(Locale.getDefault()).parse(price)?.toDouble() }.getOrNull()

    private fun formatDate(date: Date): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date)

    private fun log(action: String, sku: String? = null) {
        LogEventRequest(
            EVENT_PREFIX + action,
            logEventBundleOf("code" to (sku ?: vipInfo?.sku), "type" to pageType())
        ).post()
    }
}
