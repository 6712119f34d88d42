/*
 * Maps the page codes 0 to 2 from the server to constants, with fromValue as the only lookup.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.enums

import com.zaldanor.android.core.definition.ParameterCheckFailException

/**
 * Which manage-membership page the server offers the member; NONE hides the entry.
 */
enum class ManagerSubscriptionPageType(val value: Int) {
    NONE(0),

    PAGE1(1),

    PAGE2(2) ;
    companion object {
        /**
         * A code outside 0 to 2, such as 3, throws ParameterCheckFailException rather than mapping
         * to NONE.
         */
        fun fromValue(value: Int): ManagerSubscriptionPageType {
            for (oneEnum in values()) {
                if (oneEnum.value == value) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect value $value for enum ManagerSubscriptionPageType")
        }
    }
}
