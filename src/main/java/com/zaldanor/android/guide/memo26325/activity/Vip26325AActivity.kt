/*
 * Shows a subscription screen with three purchase rows whose product IDs come from a fixed array
 * by index. Index 0 serves the weekly row and tvPrice2, 1 the trial row and tvPrice1, and 2 the
 * monthly row and tvPrice3. onCreate inflates the binding, wires clicks and the data-policy text
 * in initView, then fills the prices in changePrice. Each click posts a request object built from
 * the row's product ID.
 */
package com.zaldanor.android.guide.memo26325.activity

import android.os.Bundle
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo26325.Memo26325PriceFormat
import com.zaldanor.android.guide.memo26325.R
import com.zaldanor.android.guide.memo26325.databinding.BuiMemo26325ActivityVipABinding
import com.zaldanor.android.guide.memo26325.util.applyNavigationBarPadding

class Vip26325AActivity : BasePurchaseActivity() {
    private lateinit var binding: BuiMemo26325ActivityVipABinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView and changePrice, since both read views from it.
        binding = BuiMemo26325ActivityVipABinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        changePrice()
    }

    private fun initView() {
        binding.tvRestore.setOnClickListener { GuideRestoreRequest().post() }
        binding.tvClose.setOnClickListener { trackClose();close() }
        binding.llWeekly.setOnClickListener {
            // Changing the array order changes which product each row buys and which price each
            // label shows.
            val item = getSkuByPageType().get(0)
            GuidePurchaseRequest(item).post()
        }
        binding.llMonthly.setOnClickListener {
            val item = getSkuByPageType().get(2)
            GuidePurchaseRequest(item).post()
        }
        binding.llTrail.setOnClickListener {
            // The trial row buys index 1, the same product whose price fills tvPrice1.
            val item = getSkuByPageType().get(1)
            GuidePurchaseRequest(item).post()
        }
        BillingUIScrollToDataPolicyRequest(binding.svTop, binding.tvDataPolicy).post()
        BillingUISetPolicyClickRequest(this, binding.tvDataPolicy).post()
        binding.svTop.applyNavigationBarPadding()
    }

    /**
     * 处理价格展示和变更
     */
    override fun changePrice() {
        // tvPrice1 gets its lead-in text first. The trial price then goes through
        // BillingSetPriceBoldRequest with symbol and amount passed separately, whereas tvPrice2
        // and tvPrice3 get the combined displayPrice string.
        binding.tvPrice1.text = resources.getString(R.string.bui_memo26325_text_just)
        // 试用价格
        run {
            val item = getSkuByPageType().get(1)
            // Code and price are fetched for the same item and must stay paired, since the code
            // picks both the symbol and whether the amount is rounded to a whole number.
            val getCurrencyCode = BillingUIGetCurrencyCodeRequest(item).toResult()
            val getPrice = BillingUIGetPriceBySkuRequest(item).toResult()
            val sym = Memo26325PriceFormat.currencySymbolFromIso(getCurrencyCode)
            val amt = Memo26325PriceFormat.formatAmountForDisplay(getCurrencyCode, getPrice)
            BillingSetPriceBoldRequest(this, binding.tvPrice1, sym, amt).post()
        }
        // 周度价格
        run {
            val item = getSkuByPageType().get(0)
            val getCurrencyCode = BillingUIGetCurrencyCodeRequest(item).toResult()
            val getPrice = BillingUIGetPriceBySkuRequest(item).toResult()
            binding.tvPrice2.text = Memo26325PriceFormat.displayPrice(getCurrencyCode, getPrice)
        }
        // 月度价格
        run {
            val item = getSkuByPageType().get(2)
            val getCurrencyCode = BillingUIGetCurrencyCodeRequest(item).toResult()
            val getPrice = BillingUIGetPriceBySkuRequest(item).toResult()
            binding.tvPrice3.text = Memo26325PriceFormat.displayPrice(getCurrencyCode, getPrice)
        }
    }

    // weekly、trial、monthly
    private fun getSkuByPageType(): Array<String> {
        // A new array is built on every call, and its order is what the click handlers and
        // changePrice index into.
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly",
            "bird_sub_monthly",
            "bird_sub_yearly_7dt"
        )
    }

    override fun showBackPressedCloseRetain(): Boolean = false

}
