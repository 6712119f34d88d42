/*
 * Shows a two-plan subscription paywall, runs the purchase, restore and close actions, and fills
 * in localized prices. onCreate inflates the binding, wires the click listeners, and then asks the
 * billing routes for the currency and prices of yearlySKU and monthlySKU. changePrice builds the
 * two "then" price texts once and keeps them in fields. The price-tile listeners then swap those
 * texts, the selected SKU and the reminder row without asking billing again. The purchase request
 * reads currentSku together with the reminder switch state at the moment of the click.
 */
package com.zaldanor.android.guide.memo51079.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetIntroductoryPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.core.route.vipEvent.VipEventRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo51079.R
import com.zaldanor.android.guide.memo51079.databinding.BuiMemo51079TempActivityVipHBinding
import com.zaldanor.utils.stability.LogUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class Vip51079TempActivity : BasePurchaseActivity() {

    private lateinit var binding: BuiMemo51079TempActivityVipHBinding

    /**
     * Both SKUs are fixed at construction: index 1 and index 3 of the array from getSkuByPageType.
     */
    private val yearlySKU: String = getSkuByPageType()[1]
    private val monthlySKU: String = getSkuByPageType()[3]

    /**
     * Starts on the first tile, so onCreate shows the first plan's text with no click. The
     * purchase listener skips the request if this is null.
     */
    private var currentSku: String? = yearlySKU

    /**
     * These hold the formatted price lines that changePrice builds, so the tile listeners can
     * restore them. Each stays as its initial value if its price cannot be parsed.
     */
    private var text_price_then1: String = ""
    private var text_price_then2: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before the next three calls because each reads it; reading
        // a lateinit field earlier would throw.
        binding = BuiMemo51079TempActivityVipHBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyNavigationBarPadding()
        initView()
        changePrice()
    }

    private fun initView() {
        // Waits 200 ms on the main thread before starting the fade-in chain.
        Handler(Looper.getMainLooper()).postDelayed({
            playAnimSet()
        }, 200)

        binding.tvRestore.setOnClickListener {
            GuideRestoreRequest().post()
        }

        binding.tvClose.setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }

        binding.clTryAndContinue.setOnClickListener {
            currentSku?.let {
                GuidePurchaseRequest(
                    sku = it,
                    isNotify = isNotifyOpened()
                ).post()
            }
        }
        // Updates the switch label, then logs a vip_reminder_click event. When the switch is
        // turned on, the status is push_open or push_close, depending on whether the app may post
        // notifications. It is error if that check throws, and close when the switch is turned
        // off.
        binding.reminderSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.tvReminderSwitchText.setText(
                if (isChecked) {
                    R.string.bui_memo51079_conversionpage_pushnotification_switchbutton_on
                } else {
                    R.string.bui_memo51079_conversionpage_pushnotification_switchbutton
                }
            )
            getBundle1().apply {
                if (isChecked) {
                    try {
                        val enable = NotificationManagerCompat.from(buttonView.context)
                            .areNotificationsEnabled()
                        putString("status", if (enable) "push_open" else "push_close")
                    } catch (e: Throwable) {
                        putString("status", "error")
                    }
                } else {
                    putString("status", "close")
                }
            }.also {
                VipEventRequest(
                    eventName = "vip_reminder_click",
                    extraData = it
                ).post()
            }
        }

        // Selects the first plan: the yearly SKU, the free-trial button text and the visible
        // reminder row.
        binding.layoutPrice1.setOnClickListener {
            binding.ivCheck1.setImageResource(R.drawable.bui_memo51079_check_on)
            binding.ivCheck2.setImageResource(R.drawable.bui_memo51079_check_off)
            binding.tvThenSYear.text = text_price_then1
            currentSku = yearlySKU
            binding.continueTv.text = getString(R.string.bui_memo51079_text_try_for_free)
            binding.llReminderSwitchContainer.visibility = View.VISIBLE
            binding.tvTextEnjoyFirst7days.setText(R.string.bui_memo51079_paywall_dyt_item_02)
        }

        // Selects the second plan. The reminder row becomes INVISIBLE, so isNotifyOpened returns
        // false even if the switch stays checked.
        binding.layoutPrice2.setOnClickListener {
            binding.ivCheck1.setImageResource(R.drawable.bui_memo51079_check_off)
            binding.ivCheck2.setImageResource(R.drawable.bui_memo51079_check_on)
            binding.tvThenSYear.text = text_price_then2
            currentSku = monthlySKU
            binding.continueTv.text = getString(R.string.bui_memo51079_text_no_continue)
            binding.llReminderSwitchContainer.visibility = View.INVISIBLE
            binding.tvTextEnjoyFirst7days.setText(R.string.bui_memo51079_conversionpage_text_firstmonth)
        }

        BillingUIScrollToDataPolicyRequest(
            scrollView = binding.svTop,
            policy = binding.tvDataPolicy
        ).post()

        BillingUISetPolicyClickRequest(
            activity = this,
            policy = binding.tvDataPolicy
        ).post()
    }


    private fun applyNavigationBarPadding() {
        // The original bottom padding is captured once. Repeated inset passes then set base + nav
        // bar instead of adding up on every pass.
        val bottomPadding = binding.svTop.paddingBottom
        // Lets the scroll content draw into the padded area rather than being cut off above the
        // navigation bar.
        binding.svTop.clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(binding.svTop) { view, insets ->
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updatePadding(bottom = bottomPadding + navBottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Forces a first inset pass, so the padding is applied without waiting for a later layout
        // change.
        ViewCompat.requestApplyInsets(binding.svTop)
    }

    /**
     * Any exception aborts the rest of the price setup and leaves the views with their earlier
     * text; the stack trace is logged only in debug mode. The method returns early, changing
     * nothing, when no currency is available.
     */
    override fun changePrice() {
        try {
            // The currency is read from the yearly SKU only and is then used as the prefix for
            // both plans' prices.
            val currencyCodeOrSymbol = BillingUIGetCurrencyCodeRequest(yearlySKU).toResult() ?: return
            val currencySymbol = resolveCurrencySymbol(currencyCodeOrSymbol)
            val isIntegerCurrency = isIntegerCurrency(currencyCodeOrSymbol, currencySymbol)
            val year_priceOri = BillingUIGetPriceBySkuRequest(yearlySKU).toResult() ?: ""
            val month_priceOri = BillingUIGetPriceBySkuRequest(monthlySKU).toResult() ?: ""
            val introductorySku = BillingUIGetIntroductoryPriceBySkuRequest(monthlySKU).toResult() ?: ""

            val year_price = parsePriceToFloat(year_priceOri)
            val month_price = parsePriceToFloat(month_priceOri)
            val introductoryPrice = parsePriceToFloat(introductorySku)

            if (year_price != null) {
                // For example, 59.99 gives a total of 59.99 and a monthly average of 59.99/12 =
                // 4.9991…, which rounds up to 5.00.
                val yearly_price = formatAveragePerMonth(year_price, isIntegerCurrency)
                text_price_then1 = getString(
                    R.string.bui_memo51079_conversionpage_price_7dayfree,
                    currencySymbol + formatPrice(year_price, isIntegerCurrency),
                    currencySymbol + yearly_price
                )
                binding.tvThenSYear.text = text_price_then1
            }

            if (month_price != null) {
                val monthly_price = formatAveragePerMonth(month_price, isIntegerCurrency)
                // When no introductory price parses, the first-month figure falls back to the
                // regular price of the same SKU.
                val introductory = introductoryPrice ?: month_price
                text_price_then2 = getString(
                    R.string.bui_memo51079_conversionpage_price_firstmonth,
                    currencySymbol + formatPrice(introductory, isIntegerCurrency),
                    currencySymbol + formatPrice(month_price, isIntegerCurrency),
                    currencySymbol + monthly_price
                )
            }

            if (introductoryPrice != null) {
                binding.tv1month.text = currencySymbol + formatPrice(introductoryPrice, isIntegerCurrency)
            } else {
                // When the introductory price cannot be parsed, the raw billing text is shown
                // after the symbol without formatting.
                binding.tv1month.text = currencySymbol + introductorySku
            }
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    // Parses a price with the default locale; null when it can't be parsed
    private fun parsePriceToFloat(price: String): Float? {
        return runCatching {
            // The parse uses the default locale. With a German locale, "1.234,56" gives 1234.56,
            // while a string formatted for another locale may parse to a different number.
            NumberFormat.getNumberInstance(Locale.getDefault()).parse(price)?.toFloat()
        }.getOrNull()
    }

    // Monthly average, rounded up
    private fun formatAveragePerMonth(price: Float, isIntegerCurrency: Boolean): String {
        return if (isIntegerCurrency) {
            // The price's decimal text divided by 12, rounded up. For example, 99.99 gives 8.3325,
            // which becomes 8.34; 12000 with an integer currency gives 1000.
            BigDecimal(price.toString()).divide(BigDecimal(12), 0, RoundingMode.CEILING).toPlainString()
        } else {
            BigDecimal(price.toString()).divide(BigDecimal(12), 2, RoundingMode.CEILING).toPlainString()
        }
    }

    /**
     * The decimal is built from the float's printed form, so 9.99 stays 9.99 instead of the
     * float's binary value. Rounding is always upward: 9.991 becomes 9.99 at scale 2… no: 9.991
     * becomes 10.00 at scale 2, and 1200.5 becomes 1201 for an integer currency.
     */
    private fun formatPrice(price: Float, isIntegerCurrency: Boolean): String {
        return if (isIntegerCurrency) {
            BigDecimal(price.toString()).setScale(0, RoundingMode.CEILING).toPlainString()
        } else {
            BigDecimal(price.toString()).setScale(2, RoundingMode.CEILING).toPlainString()
        }
    }

    /**
     * The code is compared in uppercase, so "jpy" matches. Either the code or the resolved symbol
     * alone is enough to select whole-unit formatting.
     */
    private fun isIntegerCurrency(codeOrSymbol: String, symbol: String): Boolean {
        val code = codeOrSymbol.uppercase(Locale.US)
        return code == "JPY" || code == "KRW" || symbol == "¥" || symbol == "₩"
    }

    private fun resolveCurrencySymbol(codeOrSymbol: String): String {
        // A single non-alphanumeric character, such as "$", is taken as a ready symbol.
        if (codeOrSymbol.length == 1 && !codeOrSymbol[0].isLetterOrDigit()) {
            return codeOrSymbol
        }
        // Otherwise the value is treated as an ISO code; for example, with a US default locale,
        // "usd" resolves to "$". An unknown code throws inside runCatching, and the input is
        // returned unchanged.
        return runCatching {
            val currency = Currency.getInstance(codeOrSymbol.uppercase(Locale.US))
            currency.getSymbol(Locale.getDefault())
        }.getOrDefault(codeOrSymbol)
    }

    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_premium_yearly_7dt",
            "bird_sub_monthly",
            "sub_yearly_1mt"
        )
    }

    /**
     * Each of the ten views fades its alpha from 0 to 1 over 300 ms. The views are chained one
     * after another, so the sequence runs about 3 seconds after the initial 200 ms delay.
     */
    private fun playAnimSet() {
        val animators = mutableListOf<ObjectAnimator>()
        val animViews = listOf<View>(
            binding.animView0,
            binding.animView1,
            binding.animView2,
            binding.animView3,
            binding.animView4,
            binding.layoutPrice,
            binding.llReminderSwitchContainer,
            binding.clTryAndContinue,
            binding.tvThenSYear,
            binding.tvDataPolicy
        )
        animViews.forEach { view ->
            val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            animator.interpolator = AccelerateInterpolator()
            animator.duration = 300
            animators.add(animator)
        }
        val buiAnimatorSet = AnimatorSet()
        // Linking each animator before the next one makes the set play them strictly in list
        // order.
        for (i in 0 until animators.size - 1) {
            val animator = animators[i]
            buiAnimatorSet.play(animator).before(animators[i + 1])
        }
        buiAnimatorSet.start()
    }

    private fun getBundle1(): Bundle {
        // Falls back to "unknown" when the default locale has no country.
        val country= Locale.getDefault().country?.takeIf { it.isNotEmpty() } ?: "unknown"
        return logEventBundleOf(
            "from" to pageFrom,
            "name" to pageType,
            "group" to group,
            "string1" to abtestId,
            "code" to country,
            "step" to openTimes
        )
    }

    private fun isNotifyOpened(): Boolean {
        // The reminder counts only while its row is visible, that is, with the first plan
        // selected, and the switch is on.
        return binding.llReminderSwitchContainer.visibility == View.VISIBLE &&  binding.reminderSwitch.isChecked
    }

    /**
     * Answers true to the base class's back-press hook in every case.
     */
    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }
}
