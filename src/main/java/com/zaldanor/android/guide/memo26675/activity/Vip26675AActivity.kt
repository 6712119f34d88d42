/*
 * Shows an edge-to-edge subscription screen with restore and close actions and three plan rows,
 * each of which posts a purchase request for one SKU. onCreate inflates the binding and applies
 * system bar insets. It then wires the clicks and the data-policy link in initView, and finally
 * changePrice fills the price labels. Every price lookup goes through billing requests keyed by
 * the SKU at a fixed index of getSkuByPageType.
 */
package com.zaldanor.android.guide.memo26675.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import com.zaldanor.android.core.route.guide.BillingSetPriceBoldRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencyCodeRequest
import com.zaldanor.android.core.route.guide.BillingUIGetCurrencySymbolRequest
import com.zaldanor.android.core.route.guide.BillingUIGetPriceBySkuRequest
import com.zaldanor.android.core.route.guide.BillingUIScrollToDataPolicyRequest
import com.zaldanor.android.core.route.guide.BillingUISetPolicyClickRequest
import com.zaldanor.android.core.route.guide.GuidePurchaseRequest
import com.zaldanor.android.core.route.guide.GuideRestoreRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.guide.memo26675.R
import com.zaldanor.android.guide.memo26675.databinding.BuiMemo26675aActivityVipABinding
import com.zaldanor.android.guide.memo26675.utils.Vip26675PriceDisplay
import com.zaldanor.android.guide.memo26675.utils.applyNavigationBarPadding
import com.zaldanor.android.guide.memo26675.utils.applyStatusBarMargin

class Vip26675AActivity : BasePurchaseActivity() {

    private lateinit var binding: BuiMemo26675aActivityVipABinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars; the navigation-bar padding and status-bar
        // margin below keep it clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        binding = BuiMemo26675aActivityVipABinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.svTop.applyNavigationBarPadding()
        // The layout's own top margin is read before the status bar margin is applied and is
        // passed in as the base. It is 0 when llTopActions or its margin params are absent.
        val margin26675 =
            (binding.llTopActions?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0
        binding.llTopActions?.applyStatusBarMargin(margin26675)
        initView()
        changePrice()

    }

    private fun initView() {
        binding.run {

            tvRestore.setOnClickListener {
                GuideRestoreRequest().post()
            }

            tvClose.setOnClickListener {
                trackClose()
                postUiCloseRequest()
            }

            // Rows map to SKU indices as follows: llWeekly 0, llTrail 1, llMonthly 2.
            llWeekly.setOnClickListener {
                GuidePurchaseRequest(
                    getSkuByPageType()[0]
                ).post()
            }

            llMonthly.setOnClickListener {
                GuidePurchaseRequest(
                    getSkuByPageType()[2]
                ).post()
            }

            llTrail.setOnClickListener {
                GuidePurchaseRequest(
                    getSkuByPageType()[1]
                ).post()
            }


            // svTop is passed together with tvDataPolicy, so the request gets both the scroll
            // container and its target view.
            BillingUIScrollToDataPolicyRequest(
                svTop,
                binding.tvDataPolicy,
            ).post()

            BillingUISetPolicyClickRequest(
                this@Vip26675AActivity,
                binding.tvDataPolicy
            ).post()
        }
    }

    override fun changePrice() {

        binding.run {

            // The base text comes from the string resource first. The bold-price request then gets
            // this view, the trial SKU's symbol (an empty string if none) and its formatted
            // amount.
            tvPrice1.text = resources.getString(R.string.bui_memo26675a_text_3_then)
            BillingSetPriceBoldRequest(
                this@Vip26675AActivity, tvPrice1,
                BillingUIGetCurrencySymbolRequest(
                    getSkuByPageType()[1]
                ).toResult() ?: "",
                Vip26675PriceDisplay.formatLocalizedAmount(
                    BillingUIGetCurrencyCodeRequest(
                        getSkuByPageType()[1]
                    ).toResult(),
                    BillingUIGetPriceBySkuRequest(
                        getSkuByPageType()[1]
                    ).toResult()
                )
            ).post()


            // The weekly and monthly lines are plain symbol-plus-amount strings, unlike the bolded
            // trial line.
            tvPrice2.text = priceLineWithSymbol(getSkuByPageType()[0])
            tvPrice3.text = priceLineWithSymbol(getSkuByPageType()[2])
        }
    }

    private fun priceLineWithSymbol(sku: String): String {
        // The symbol and amount are joined with no space, so symbol "$" and formatted amount
        // "4.99" give "$4.99". A null symbol leaves just the number.
        val code = BillingUIGetCurrencyCodeRequest(sku).toResult()
        val symbol = BillingUIGetCurrencySymbolRequest(sku).toResult() ?: ""
        val amt = BillingUIGetPriceBySkuRequest(sku).toResult()
        val numeric = Vip26675PriceDisplay.formatLocalizedAmount(code, amt)
        return symbol + numeric
    }

    private fun getSkuByPageType(): Array<String> {
        return arrayOf(
            "bird_sub_week",
            "bird_sub_yearly_7dt",
            "bird_sub_monthly",
            "bird_sub_yearly",
        )
    }

    override fun showBackPressedCloseRetain(): Boolean {
        return true
    }

}
