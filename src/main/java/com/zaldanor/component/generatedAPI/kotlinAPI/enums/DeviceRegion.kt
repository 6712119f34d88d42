/*
 * Maps the server's int region codes to DeviceRegion constants, and looks constants up by code or
 * by name.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.enums

import com.zaldanor.android.core.definition.ParameterCheckFailException

enum class DeviceRegion(val value: Int) {
    /**
     * English-speaking regions and every region without its own entry
     */
    English(0),

    /**
     * Japan
     */
    Japan(1) ;
    companion object {
        /**
         * Linear search over both constants; an unknown code such as 2 throws
         * ParameterCheckFailException rather than giving English.
         */
        fun fromValue(value: Int): DeviceRegion {
            for (oneEnum in values()) {
                if (oneEnum.value == value) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect value $value for enum DeviceRegion")
        }

        /**
         * Matching is exact and case-sensitive, so "Japan" works but "japan" throws.
         */
        fun fromName(name: String): DeviceRegion {
            for (oneEnum in values()) {
                if (oneEnum.name == name) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect name $name for enum DeviceRegion")
        }
    }
}
