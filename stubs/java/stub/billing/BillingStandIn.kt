/*
 * Stand-in for the app store's billing service (Google Play Billing), which is not rebuilt here.
 * It lists the products of SkuString with the prices of its settings below, and it answers
 * unpaid: a purchase never goes through and nothing is owned, so no one becomes a member. Only a
 * test's own call to payForTest may make it charge.
 */
package stub.billing

import android.os.Handler
import android.os.Looper
import com.zaldanor.android.talralia.SkuString

object BillingStandIn {
    /** A product as the store lists it: a bare price and its currency. */
    class Product(
        val sku: String,
        val price: String,
        val currencyCode: String,
        val currencySymbol: String,
        val introductoryPrice: String?
    )

    /** A purchase the store charged for. */
    class Purchase(val sku: String, val purchaseTime: Long)

    /** Settings: price of each product, in US dollars; the first-month offer has an intro price. */
    private val prices = linkedMapOf(
        SkuString.SUBS_WEEK to "4.99",
        SkuString.SUBS_MONTH to "9.99",
        SkuString.SUBS_QUARTERLY to "19.99",
        SkuString.SUBS_YEAR_19 to "19.99",
        SkuString.SUBS_YEAR_19_WITH_7_DAYS_TRIAL to "19.99",
        SkuString.SUBS_YEAR_PREMIUM_YEARLY to "29.99",
        SkuString.SUBS_YEAR_PREMIUM_YEARLY_7DT to "29.99",
        SkuString.SUBS_YEARLY_29_99 to "29.99",
        SkuString.SUBS_YEAR_19_WITH_7_DAYS_TRIAL_29_99 to "29.99",
        SkuString.BIRD_SUB_YEARLY_WITH_ONE_MONTH_DISCOUNT to "39.99",
        SkuString.bird_sub_week_2 to "5.99",
        SkuString.bird_sub_month_2 to "12.99",
        SkuString.bird_sub_yearly_7dt_2 to "39.99"
    )
    private val introductoryPrices = mapOf(SkuString.BIRD_SUB_YEARLY_WITH_ONE_MONTH_DISCOUNT to "0.99")

    private val owned = mutableListOf<Purchase>()
    private var pays = false

    /** Makes the store charge (or refuse again) from now on; for a test's own use only. */
    fun payForTest(pay: Boolean) {
        pays = pay
        if (!pay) owned.clear()
    }

    /** Lists the products, answering on the main thread as the store does, after the call. */
    fun queryProducts(onResult: (List<Product>) -> Unit) {
        val products = prices.map { (sku, price) -> Product(sku, price, "USD", "$", introductoryPrices[sku]) }
        Handler(Looper.getMainLooper()).post { onResult(products) }
    }

    /** Buys [sku]: null when the store did not charge, which it never does unless a test asked. */
    fun launchPurchase(sku: String, onResult: (Purchase?) -> Unit) {
        val purchase = if (pays && sku in prices) Purchase(sku, System.currentTimeMillis()).also { owned.add(it) } else null
        Handler(Looper.getMainLooper()).post { onResult(purchase) }
    }

    /** The purchases the user owns. */
    fun queryPurchases(onResult: (List<Purchase>) -> Unit) {
        val list = owned.toList()
        Handler(Looper.getMainLooper()).post { onResult(list) }
    }
}
