/*
 * Maps the device platforms to their int codes; fromValue turns a code back into its constant and
 * throws ParameterCheckFailException for any code other than 0 or 1.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.enums

import com.zaldanor.android.core.definition.ParameterCheckFailException

enum class DeviceType(val value: Int) {
    IOS(0),

    ANDROID(1) ;
    companion object {
        fun fromValue(value: Int): DeviceType {
            for (oneEnum in values()) {
                if (oneEnum.value == value) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect value $value for enum DeviceType")
        }
    }
}
