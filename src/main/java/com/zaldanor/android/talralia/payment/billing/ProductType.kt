/*
 * Lists the purchasable product types, each with a fixed integer code, and converts back from
 * either a constant name or that code. Both lookups scan all constants in order and throw
 * ParameterCheckFailException when nothing matches, so unknown input never silently becomes None.
 */
package com.zaldanor.android.talralia.payment.billing

import com.zaldanor.android.core.definition.ParameterCheckFailException

enum class ProductType(val value: Int) {
    None(0),
    Month7DT(1),
    Quarter(2),
    Year(3),
    Month(4),
    Month3DT(5),
    Year7DT(6),
    Week(7),
    Month2(8),
    Month8(9),
    Year19(10),
    Year24(11),
    Year19_7DT(12),
    Year24_7DT(13);

    companion object {
        /**
         * The match is exact and case-sensitive, so "Year19_7DT" resolves but "year19_7dt" throws.
         */
        fun fromName(name: String): ProductType {
            for (item in values()) {
                if (item.name == name) {
                    return item
                }
            }
            throw ParameterCheckFailException("incorrect name $name for enum PaymentProductType")
        }

        fun fromValue(value: Int): ProductType {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            throw ParameterCheckFailException("incorrect value $value for enum PaymentProductType")
        }
    }
}
