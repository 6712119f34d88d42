/*
 * Shows a two-plan subscription screen, yearly and quarterly, and derives discount, per-month and
 * full prices from billing lookups. Tapping either plan card selects it, restyles both cards and
 * starts a purchase right away, while Continue buys whichever plan is selected. Restore and close
 * post their own requests, and close also tracks the event. changePrice fills the price texts only
 * when the currency code and both prices are available; otherwise the layout keeps its own texts.
 */
package com.zaldanor.android.guide.memo50480.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo50480.R
import com.zaldanor.android.guide.memo50480.databinding.BuiMemo50480ActivityVipHBinding
import com.zaldanor.android.guide.memo50480.utils.VIP50480PriceFormat
import kotlin.math.roundToInt

class Vip50480AActivity : BasePurchaseActivity() {
    private lateinit var binding: BuiMemo50480ActivityVipHBinding
    private val tvRestore get() = binding.tvRestore
    private val tvClose get() = binding.tvClose
    private val llYearlySubsContainer get() = binding.llYearlySubsContainer
    private val llQuarterlySubsContainer get() = binding.llQuarterlySubsContainer
    private val tvContinue get() = binding.tvContinue
    private val tvDataPolicy get() = binding.tvDataPolicy
    private val tvDiscountPercentage get() = binding.tvDiscountPercentage
    private val tvPricePerMonthYearly get() = binding.tvPricePerMonthYearly
    private val tvPricePerMonthQuarterly get() = binding.tvPricePerMonthQuarterly
    private val tvYearlyWholePrice get() = binding.tvYearlyWholePrice
    private val tvQuarterWholePrice get() = binding.tvQuarterWholePrice
    private val svTop get() = binding.svTop

    /**
     * Selected SKU; its yearly default matches the card backgrounds set at the end of initView.
     */
    private var sku = YEARLY_SKU

    companion object {
        private const val YEARLY_SKU = "bird_premium_yearly"
        private const val QUARTERLY_SKU = "bird_sub_quarterly"
    }

    override fun showBackPressedCloseRetain(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BuiMemo50480ActivityVipHBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        // Runs after setContentView because it writes into the bound views.
        changePrice()
    }

    private fun initView() {
        tvRestore.setOnClickListener {
            GuideRestoreRequest().post()
        }
        tvClose.setOnClickListener {
            trackClose()
            postUiCloseRequest()
        }
        // sku is assigned before the purchase request is built, so both this request and a later
        // Continue tap use this plan.
        llYearlySubsContainer.setSingleClickListener {
            sku = YEARLY_SKU
            llYearlySubsContainer.setBackgroundResource(R.drawable.bui_memo50480_shape_rect_solid_552d1a_stroke_ea5e18_w_x2_r_x200)
            llQuarterlySubsContainer.setBackgroundResource(R.drawable.bui_memo50480_shape_rect_solid_212121_r_x200)
            GuidePurchaseRequest(sku).post()
        }
        llQuarterlySubsContainer.setSingleClickListener {
            sku = QUARTERLY_SKU
            llYearlySubsContainer.setBackgroundResource(R.drawable.bui_memo50480_shape_rect_solid_212121_r_x200)
            llQuarterlySubsContainer.setBackgroundResource(R.drawable.bui_memo50480_shape_rect_solid_552d1a_stroke_ea5e18_w_x2_r_x200)
            GuidePurchaseRequest(sku).post()
        }
        tvContinue.setSingleClickListener {
            GuidePurchaseRequest(sku).post()
        }

        BillingUIScrollToDataPolicyRequest(svTop, tvDataPolicy).post()
        BillingUISetPolicyClickRequest(this, tvDataPolicy).post()

        // 默认选中年订阅的背景
        llYearlySubsContainer.setBackgroundResource(R.drawable.bui_memo50480_shape_rect_solid_552d1a_stroke_ea5e18_w_x2_r_x200)
        llQuarterlySubsContainer.setBackgroundResource(R.drawable.bui_memo50480_shape_rect_solid_212121_r_x200)
    }

    override fun changePrice() {
        // The yearly SKU's currency code formats both plans; without it no price text is written.
        val currencyCode = BillingUIGetCurrencyCodeRequest(YEARLY_SKU).toResult() ?: return
        val symbol = VIP50480PriceFormat.currencySymbol(currencyCode)
        val yearlyPriceStr = BillingUIGetPriceBySkuRequest(YEARLY_SKU).toResult() ?: ""
        val quarterlyPriceStr = BillingUIGetPriceBySkuRequest(QUARTERLY_SKU).toResult() ?: ""
        if (yearlyPriceStr.isEmpty() || quarterlyPriceStr.isEmpty()) return

        val yearly = VIP50480PriceFormat.parseLocalizedAmount(yearlyPriceStr)
        val quarterly = VIP50480PriceFormat.parseLocalizedAmount(quarterlyPriceStr)

        // Compares the yearly price with four quarterly payments: yearly 40 and quarterly 20 give
        // 1 - 40/4/20 = 0.5, shown as 50% OFF.
        val discountPercent =
            ((1.0 - yearly / 4.0 / quarterly) * 100).roundToInt()
        tvDiscountPercentage.text = "$discountPercent%\nOFF"

        // Per-month averages: 40/12 ≈ 3.33 and 20/3 ≈ 6.67 in the example, passed to
        // formatAverageAmount and each prefixed with the currency symbol.
        val yearlyPerMo = yearly / 12
        val quarterPerMo = quarterly / 3
        tvPricePerMonthYearly.text = getString(
            R.string.bui_memo50480_per_month,
            symbol + VIP50480PriceFormat.formatAverageAmount(yearlyPerMo, currencyCode)
        )
        tvPricePerMonthQuarterly.text = getString(
            R.string.bui_memo50480_per_month,
            symbol + VIP50480PriceFormat.formatAverageAmount(quarterPerMo, currencyCode)
        )

        // Four quarterly payments form the crossed-out yearly reference price, placed before the
        // actual yearly price in one text.
        val yearlyQuarterPrice =
            VIP50480PriceFormat.formatWholeAmount(quarterly * 4, currencyCode)
        val yearlyPrice = VIP50480PriceFormat.formatWholeAmount(yearly, currencyCode)
        val yearlyFull = "$symbol$yearlyQuarterPrice $symbol$yearlyPrice"
        val yearlyWhole = SpannableStringBuilder(yearlyFull).apply {
            // The span runs from 0 to the end of the first symbol plus amount, so with $ and 80 it
            // covers "$80" and stops at the separating space.
            val end = symbol.length + yearlyQuarterPrice.length
            setSpan(
                StrikethroughSpan(),
                0,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        tvYearlyWholePrice.text = yearlyWhole

        // The quarterly card shows its single-period amount with no strike-through.
        val quarterWhole =
            symbol + VIP50480PriceFormat.formatWholeAmount(quarterly, currencyCode)
        tvQuarterWholePrice.text = quarterWhole
    }
}
