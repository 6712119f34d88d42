/*
 * Maps the login kinds to their int codes.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.enums

import com.zaldanor.android.core.definition.ParameterCheckFailException

enum class LoginType(val value: Int) {
    /**
     * A guest account tied to the device
     */
    GUEST(0),

    EMAIL(1) ;
    companion object {
        /**
         * Returns the constant whose code matches; any code but 0 or 1 throws
         * ParameterCheckFailException.
         */
        fun fromValue(value: Int): LoginType {
            for (oneEnum in values()) {
                if (oneEnum.value == value) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect value $value for enum LoginType")
        }
    }
}
