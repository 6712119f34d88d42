/*
 * Maps the two kinds of listed data, images and audio, to the integer codes 0 and 1. Lookups by
 * code or by exact name throw ParameterCheckFailException on an unknown input.
 */
package com.zaldanor.cmscategory.generatedAPI.kotlinAPI.enums

import com.zaldanor.android.core.definition.ParameterCheckFailException

enum class DataType(val value: Int) {
    /**
     * simple images list
     */
    IMAGE(0),

    /**
     * Audio list
     */
    AUDIO(1) ;
    companion object {
        /**
         * Only 0 and 1 resolve; 2 or any other code throws.
         */
        fun fromValue(value: Int): DataType {
            for (oneEnum in values()) {
                if (oneEnum.value == value) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect value $value for enum DataType")
        }

        /**
         * Case-sensitive: "AUDIO" matches, "audio" throws.
         */
        fun fromName(name: String): DataType {
            for (oneEnum in values()) {
                if (oneEnum.name == name) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect name $name for enum DataType")
        }

        /**
         * A null list yields an empty list; [AUDIO, IMAGE] gives [1, 0].
         */
        fun getJsonArrayMap(array: List<DataType>?): List<Int> {
            val result = mutableListOf<Int>()
            array?.let {
                for (oneEnum in it) {
                    result.add(oneEnum.value)
                }
            }
            return result
        }
    }
}
