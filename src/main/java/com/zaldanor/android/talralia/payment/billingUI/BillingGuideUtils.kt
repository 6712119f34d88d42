package com.zaldanor.android.talralia.payment.billingUI

import android.app.Activity
import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.guide.ConvertPageOpenExtraRequest
import com.zaldanor.android.guide.base.BasePurchaseActivity
import com.zaldanor.android.talralia.SkuString
import com.zaldanor.android.talralia.payment.R
import com.zaldanor.base.routers.PurchaseSuccessRequest
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.ui.ToastUtils
import stub.billing.BillingStandIn
import java.util.Date

/**
 * The purchase pages' side of billing: opens a page, keeps the store's products and prices, and
 * buys or restores through the store.
 */
object BillingGuideUtils {
    /** True once the store's prices are here; the purchase pages show them again then. */
    val pricesLoaded = MutableLiveData(false)
    private var products: Map<String, BillingStandIn.Product> = emptyMap()
    private var loading = false

    /** Opens the purchase page [id] (memo and index digit) for [from], its result going back with [requestCode]. */
    fun billingStartActivity(from: String, id: Int, requestCode: Int, group: String) {
        loadProducts()
        ConvertPageOpenExtraRequest(id.toString(), from, null, group, id, requestCode).post()
    }

    /** The store's product [sku]; null while the prices load (asking starts the load). */
    fun product(sku: String): BillingStandIn.Product? {
        loadProducts()
        return products[sku]
    }

    private fun loadProducts() {
        if (pricesLoaded.value == true || loading) return
        loading = true
        BillingStandIn.queryProducts { list ->
            products = list.associateBy { it.sku }
            loading = false
            pricesLoaded.value = true
        }
    }

    /**
     * Buys [sku] for the page on top. When the store does not charge, a purchase page offers its
     * detain page.
     */
    fun purchase(sku: String, notifyOpened: Boolean) {
        val page = AppContext.peekContext() as? Activity
        BillingStandIn.launchPurchase(sku) { purchase ->
            if (purchase != null) {
                onPurchased(page, purchase, false, notifyOpened)
            } else {
                ToastUtils.showShort(R.string.billing_text_purchase_not_completed)
                if (page is BasePurchaseActivity && !page.isFinishing) {
                    AbTestUtil.toPurchaseDetainPage(sku, page.pageFrom ?: "", page.pageType ?: "")
                }
            }
        }
    }

    /** Restores the newest purchase the user owns in the store; [silent] says nothing when there is none. */
    fun restore(silent: Boolean) {
        val page = AppContext.peekContext() as? Activity
        BillingStandIn.queryPurchases { purchases ->
            val purchase = purchases.maxByOrNull { it.purchaseTime }
            if (purchase != null) {
                onPurchased(page, purchase, true, false)
            } else if (!silent) {
                ToastUtils.showShort(R.string.billing_text_nothing_to_restore)
            }
        }
    }

    private fun onPurchased(page: Activity?, purchase: BillingStandIn.Purchase, restore: Boolean, notifyOpened: Boolean) {
        val sku = purchase.sku
        val trialDays = SkuString.getTrialDays(sku) ?: 0
        AppViewModel.getInstance().updateUserVipInfo(VipInfo().apply {
            isVip = true
            isTrial = SkuString.isTrialSku(sku)
            autoRenewing = true
            this.sku = sku
            endAt = if (isTrial) Date(purchase.purchaseTime + trialDays * DateUtils.DAY_IN_MILLIS) else null
        })
        PurchaseSuccessRequest(sku, restore, SkuString.isTrialSku(sku), notifyOpened, trialDays).post()
        page?.setResult(Activity.RESULT_OK)
        page?.finish()
    }

}
