/*
 * Maps tag value kinds to fixed integer codes and converts back from either an enum name or a
 * code, throwing on unknown input.
 */
package com.zaldanor.android.cms.model

import com.zaldanor.android.core.definition.ParameterCheckFailException

enum class CmsTagValueType private constructor(val value: Int) {
    CmsTagValueString(0),

    CmsTagValueTag(1),

    CmsTagValueImage(2),

    CmsTagValuePlant(3);


    companion object {
        fun fromName(name: String): CmsTagValueType {
            for (item in CmsTagValueType.values()) {
                if (item.name == name) {
                    return item
                }
            }

            throw ParameterCheckFailException("incorrect name $name for enum CmsTagValueType")
        }

        /**
         * Scans the four constants in order. For example, 2 yields CmsTagValueImage, and 7 throws
         * ParameterCheckFailException.
         */
        fun fromValue(value: Int): CmsTagValueType {
            for (item in CmsTagValueType.values()) {
                if (item.value == value) {
                    return item
                }
            }

            throw ParameterCheckFailException("incorrect value $value for enum CmsTagValueType")
        }

        /**
         * Keeps list order and duplicates. A null list gives an empty list, not null.
         */
        fun getJsonArrayMap(array: List<CmsTagValueType>?): List<Int> {
            val list = arrayListOf<Int>()
            if (array != null) {
                for (item in array) {
                    list.add(item.value)
                }
            }
            return list
        }
    }
}
