/*
 * Maps a few product types to store SKU strings and looks them up in both directions, with
 * getProductType searching the same map in reverse. Types left out of the map, such as Quarter,
 * get a null SKU.
 */
package com.zaldanor.android.talralia.payment.util

import com.zaldanor.android.talralia.payment.billing.ProductType

object BillingUtil {
    val productTypeSkuMap = mapOf(
        ProductType.Year19 to "sub_yearly",
        ProductType.Year19_7DT to "sub_yearly_7dt",
        ProductType.Month to "bird_sub_monthly",
        ProductType.Week to "bird_sub_week"
    ).filter {
        it.value.isNotEmpty()
    }

    /**
     * A null, empty or unknown SKU returns ProductType.None rather than an error.
     */
    fun getProductType(sku: String?): ProductType {
        if (sku.isNullOrEmpty()) {
            return ProductType.None
        }
        return productTypeSkuMap.filter {
            it.value == sku
        }.keys.firstOrNull() ?: ProductType.None
    }

    fun getSku(productType: ProductType): String? {
        return productTypeSkuMap[productType]
    }

    fun getSkus(): List<String> {
        return productTypeSkuMap.values.toList()
    }
}
