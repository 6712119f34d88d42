/*
 * Runs a subscription purchase screen with three plans, whose SKUs come from the fixed array in
 * getSkuByPageType. onCreate inflates the layout, binds views and listeners in initView, then
 * fills the price labels in changePrice. Tapping a plan stores its SKU in currentSku, switches the
 * button text and reminder visibility through onPurchaseOptionsClick, posts a GuidePurchaseRequest
 * and restyles the three plan backgrounds. The continue button posts a purchase again for whatever
 * currentSku holds. The reminder switch logs a vip event whose status comes from the notification
 * permission.
 */
package com.zaldanor.android.guide.memo50425.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible

import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencySymbolRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.core.route.vipEvent.VipEventRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo50425.R
import com.zaldanor.android.guide.memo50425.util.applyNavigationBarPadding

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

class Vip50425TempActivity : BasePurchaseActivity() {
    private lateinit var sv_top: ScrollView
    private lateinit var tv_restore: TextView
    private lateinit var tv_data_policy: TextView
    private lateinit var tv_close: ImageView
    private lateinit var ll_weekly: LinearLayout
    private lateinit var ll_7_day_free: LinearLayout
    private lateinit var tv_special_offer: TextView
    private lateinit var ll_monthly: LinearLayout
    private lateinit var tv_weekly_price: TextView
    private lateinit var tv_monthly_price: TextView
    private lateinit var tv_price1: TextView
    private lateinit var tv_try_and_continue: TextView
    private lateinit var cl_try_and_continue: ConstraintLayout
    private lateinit var reminder_switch: SwitchCompat
    private lateinit var tv_reminder_switch_text: TextView
    private lateinit var ll_reminder_switch_container: LinearLayout
    /**
     * Starts at index 1 of the SKU array, so pressing continue before tapping any plan buys that
     * plan. getSkuByPageType reads no view state, so it can run during construction.
     */
    private var currentSku: String? = getSkuByPageType()[1]
    override fun showBackPressedCloseRetain(): Boolean = true

    /**
     * initView must run before changePrice because changePrice writes to lateinit text views.
     * Reversing the calls would throw UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo50425_temp_activity_vip_h)
        initView()
        changePrice()
    }

    private fun initView() {
        // 初始化视图
        tv_restore = findViewById(R.id.tv_restore)
        tv_close = findViewById(R.id.tv_close)
        ll_weekly = findViewById(R.id.ll_weekly)
        ll_7_day_free = findViewById(R.id.ll_7_day_free)
        tv_special_offer = findViewById(R.id.tv_special_offer)
        ll_monthly = findViewById(R.id.ll_monthly)
        cl_try_and_continue = findViewById(R.id.cl_try_and_continue)
        reminder_switch = findViewById(R.id.reminder_switch)
        tv_reminder_switch_text = findViewById(R.id.tv_reminder_switch_text)
        sv_top = findViewById(R.id.sv_top)
        tv_data_policy = findViewById(R.id.tv_data_policy)
        tv_weekly_price = findViewById(R.id.tv_weekly_price)
        tv_price1 = findViewById(R.id.tv_price1)
        tv_monthly_price = findViewById(R.id.tv_monthly_price)
        tv_try_and_continue = findViewById(R.id.tv_try_and_continue)
        ll_reminder_switch_container = findViewById(R.id.ll_reminder_switch_container)

        tv_restore.setOnClickListener {
            GuideRestoreRequest().post()
        }
        // trackClose runs before postUiCloseRequest, so the close is recorded before the close
        // request is posted.
        tv_close.setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }

        // currentSku is set before onPurchaseOptionsClick because that method chooses the button
        // text and reminder visibility by switching on currentSku. This plan always sends isNotify
        // = false.
        ll_weekly.setOnClickListener {
            val skuId = getSkuByPageType()[0]
            currentSku = skuId
            onPurchaseOptionsClick()
            GuidePurchaseRequest(sku = skuId, isNotify = false).post()

            ll_weekly.setBackgroundResource(R.drawable.bui_memo50425_shape_stroke_left_selected)
            ll_7_day_free.setBackgroundResource(R.drawable.bui_memo50425_shape_center_uncheck)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo50425_shape_top_unchecked_bg)
            ll_monthly.setBackgroundResource(R.drawable.bui_memo50425_shape_selected_left_a)
            tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
        }
        // By the time isNotifyOpened is read, onPurchaseOptionsClick has just made the reminder
        // container visible, so the flag equals the switch's checked state.
        ll_7_day_free.setOnClickListener {
            val skuId = getSkuByPageType()[1]
            currentSku = skuId
            onPurchaseOptionsClick()
            GuidePurchaseRequest(
                sku = skuId, isNotify = isNotifyOpened()
            ).post()

            // The weekly and monthly handlers also give the side plans the selected_left_a
            // drawable when those plans are not chosen. Each handler sets all four backgrounds, so
            // the look does not depend on which plan was tapped before.
            ll_7_day_free.setBackgroundResource(R.drawable.bui_memo50425_shape_selected_center_a)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo50425_shape_selected_top_a)
            ll_weekly.setBackgroundResource(R.drawable.bui_memo50425_shape_selected_left_a)
            ll_monthly.setBackgroundResource(R.drawable.bui_memo50425_shape_selected_left_a)
            tv_special_offer.setTextColor(Color.WHITE)
        }
        // Mirrors the weekly handler with index 2, swapping which side tile gets the stroke
        // drawable.
        ll_monthly.setOnClickListener {
            val skuId = getSkuByPageType()[2]
            currentSku = skuId
            onPurchaseOptionsClick()
            GuidePurchaseRequest(sku = skuId, isNotify = false).post()

            ll_monthly.setBackgroundResource(R.drawable.bui_memo50425_shape_stroke_left_selected)
            ll_7_day_free.setBackgroundResource(R.drawable.bui_memo50425_shape_center_uncheck)
            tv_special_offer.setBackgroundResource(R.drawable.bui_memo50425_shape_top_unchecked_bg)
            ll_weekly.setBackgroundResource(R.drawable.bui_memo50425_shape_selected_left_a)
            tv_special_offer.setTextColor(resources.getColor(R.color.color_252525))
        }
        // The null check guards the nullable var. For index 0 and 2, isNotifyOpened is false
        // because the reminder container is hidden, so only the trial plan can send true.
        cl_try_and_continue.setOnClickListener {
            val skuId = currentSku ?: return@setOnClickListener
            GuidePurchaseRequest(
                sku = skuId, isNotify = isNotifyOpened()
            ).post()
        }

        // Sets the label from isChecked, then logs vip_reminder_click using the common bundle plus
        // a status value. The status is push_open or push_close when checked, and close when
        // unchecked.
        reminder_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            // 更新文本
            tv_reminder_switch_text.setText(if (isChecked) R.string.bui_memo50425_conversionpage_pushnotification_switchbutton_on else R.string.bui_memo50425_conversionpage_pushnotification_switchbutton)
            val bundle = getBundle1().apply {
                if (isChecked) {
                    // Any Throwable raised while querying notification state is logged as status
                    // "error" rather than escaping the listener.
                    try {
                        val manager: NotificationManagerCompat =
                            NotificationManagerCompat.from(buttonView.context)
                        val areNotificationsEnabled = manager.areNotificationsEnabled()
                        putString(
                            "status", if (areNotificationsEnabled) "push_open"
                            else "push_close"
                        )
                    } catch (e: Throwable) {
                        putString("status", "error")
                    }
                } else {
                    putString("status", "close")
                }
            }
            VipEventRequest("vip_reminder_click", bundle).post()
        }

        // Both requests get the scroll view and the policy text view. Because initView runs inside
        // onCreate, they are posted once per activity creation.
        BillingUIScrollToDataPolicyRequest(sv_top, tv_data_policy).post()
        BillingUISetPolicyClickRequest(this, tv_data_policy).post()
        sv_top.applyNavigationBarPadding()
    }


    /**
     * Colors only the first occurrence of text and leaves the view untouched if either string is
     * empty or text is absent. For example, with "Save 50% now" and "50%", the span covers indexes
     * 5 to 8.
     */
    private fun setTextColor(textView: TextView, text: String) {
        val spannableString: SpannableString
        val fullText = textView.text
        if (fullText.isNotEmpty() && text.isNotEmpty() && fullText.contains(text)) {
            spannableString = SpannableString(fullText)
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.bui_memo50425_color_003CD7)),
                fullText.indexOf(text),
                fullText.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * Works like setTextColor, but scales the first match to 1.23 times the current size instead
     * of recoloring it.
     */
    private fun setTextSize(textView: TextView, text: String) {
        val spannableString: SpannableString
        val fullText = textView.text
        if (fullText.isNotEmpty() && text.isNotEmpty() && fullText.contains(text)) {
            spannableString = SpannableString(fullText)
            spannableString.setSpan(
                RelativeSizeSpan(1.23f),
                fullText.indexOf(text),
                fullText.indexOf(text) + text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString
        }
    }

    /**
     * Each price is nested inside the lets of the plan before it. If the weekly symbol or price is
     * null, none of the three labels is set, and a null trial result also skips the monthly label.
     */
    override fun changePrice() {
        // 更新价格
        BillingUIGetCurrencySymbolRequest(getSkuByPageType()[0]).toResult()?.let { weekSymbol ->
            BillingUIGetPriceBySkuRequest(getSkuByPageType()[0]).toResult()?.let { weekPrice ->
                tv_weekly_price.text = setBoldAndColorText("${weekSymbol}${formatLocalizedPriceNumber(weekSymbol, weekPrice)}",
                    formatLocalizedPriceNumber(weekSymbol, weekPrice),
                    R.color.White)

                BillingUIGetCurrencySymbolRequest(getSkuByPageType()[1]).toResult()?.let { freeSymbol ->

                    BillingUIGetPriceBySkuRequest(getSkuByPageType()[1]).toResult()?.let { freePrice ->
                        val finalPrice = formatLocalizedPriceNumber(freeSymbol, freePrice)
                        // The string resource receives symbol plus number, and only the number
                        // part is bolded and colored.
                        tv_price1.text = setBoldAndColorText(
                            getString(R.string.bui_memo50425_text_then_s_year,
                                "${freeSymbol}${finalPrice}"),
                            finalPrice,
                            R.color.bui_memo50425_color_D8D8D8
                        )

                        // 月价格
                        BillingUIGetCurrencySymbolRequest(getSkuByPageType()[2]).toResult()?.let { monthSymbol ->
                            BillingUIGetPriceBySkuRequest(getSkuByPageType()[2]).toResult()?.let { monthPrice ->
                                tv_monthly_price.text = setBoldAndColorText("${monthSymbol}${formatLocalizedPriceNumber(monthSymbol, monthPrice)}",
                                    formatLocalizedPriceNumber(monthSymbol, monthPrice),
                                    R.color.White)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reformats only when the symbol is "¥" or "₩", rounding to whole units. For example,
     * "1,234.5" in an English locale parses to 1234.5, rounds HALF_UP to 1235 and prints as
     * "1,235". Other symbols, or text that cannot be parsed, are returned unchanged.
     */
    private fun formatLocalizedPriceNumber(symbol: String, localizedPrice: String): String {
        if (symbol != "¥" && symbol != "₩") {
            return localizedPrice
        }

        val amount = parseLocalizedAmount(localizedPrice)
        if (amount != null) {
            val formattedAmount = BigDecimal.valueOf(amount)
                .setScale(0, RoundingMode.HALF_UP)
            return NumberFormat.getIntegerInstance(Locale.getDefault())
                .format(formattedAmount.toLong())
        }

        return localizedPrice
    }

    private fun parseLocalizedAmount(localizedPrice: String): Double? {
        val amount = try {
            NumberFormat.getInstance(Locale.getDefault()).parse(localizedPrice)?.toDouble()
        } catch (e: Exception) {
            null
        }
        if (amount != null) {
            return amount
        }

        return localizedPrice.replace(",", "").toDoubleOrNull()
    }

    /**
     * Rebuilds text as the part before content, then content in bold with the resource color, then
     * the part right after it. For "$4.99" with "4.99", the result is "$" followed by a bold
     * colored "4.99". If content is absent, the text comes back unstyled.
     */
    private fun setBoldAndColorText(text: String, content: String, resID: Int): SpannableStringBuilder {
        return if (text.contains(content)) {
            val startText = text.split(content)[0]
            val endText = text.split(content)[1]

            val spannableBuilder = SpannableStringBuilder(startText)
            val spanString = SpannableStringBuilder(content)
            val boldSpan = StyleSpan(Typeface.BOLD)
            val colorSpan = ForegroundColorSpan(resources.getColor(resID))
            spanString.setSpan(boldSpan, 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(colorSpan, 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableBuilder.append(spanString)
            spannableBuilder.append(SpannableStringBuilder(endText))
            spannableBuilder
        } else {
            SpannableStringBuilder(text)
        }
    }

    /**
     * A new array is created on each call. Its order (index 0, 1, 2) is relied on by the click
     * handlers, changePrice and onPurchaseOptionsClick.
     */
    private fun getSkuByPageType() = arrayOf(
        "bird_sub_week",  //周
        "bird_premium_yearly_7dt",  //7日试用
        "bird_sub_monthly" //月度
    )

    /**
     * The when has no else branch, so a null or unknown SKU leaves the button text and reminder
     * visibility as they are.
     */
    private fun onPurchaseOptionsClick() {
        when (currentSku) {
            getSkuByPageType()[0], getSkuByPageType()[2] -> {
                tv_try_and_continue.setText(R.string.bui_memo50425_text_continue)
                ll_reminder_switch_container.visibility = View.GONE
            }

            getSkuByPageType()[1] -> {
                tv_try_and_continue.setText(R.string.bui_memo50425_text_try_for_free)
                ll_reminder_switch_container.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the shared event fields. The country code falls back to "unknown" when the default
     * locale has none.
     */
    private fun getBundle1(): Bundle {
        val defaultCountry = Locale.getDefault().country
        val country = defaultCountry.ifEmpty { "unknown" }
        return logEventBundleOf(

            "from" to getPageFrom(),
            "name" to getPageType(),
            "group" to getGroup(),
            "string1" to getAbtestId(),

            "code" to country,
            "step" to getOpenTimes()
        )
    }

    /**
     * Returns true only when the reminder container is showing and the switch is checked, so a
     * checked but hidden switch never sends isNotify = true.
     */
    private fun isNotifyOpened(): Boolean {
        return ll_reminder_switch_container.isVisible && reminder_switch.isChecked
    }

}
