/*
 * Maps each bird category to a fixed integer code and back. fromValue and fromName scan values()
 * in declaration order and throw ParameterCheckFailException when nothing matches. getJsonArrayMap
 * turns a list of categories into their codes.
 */
package com.zaldanor.cmscategory.generatedAPI.kotlinAPI.enums

import com.zaldanor.android.core.definition.ParameterCheckFailException

enum class Category(val value: Int) {
    /**
     * landbirds
     */
    LANDBIRDS(0),

    /**
     * waders
     */
    WADERS(1),

    /**
     * Swimming birds
     */
    NATATORES(2),

    /**
     * Songbird
     */
    SONGBIRD(3),

    /**
     * Raptor
     */
    RAPTOR(4),

    /**
     * Colourful bird
     */
    COLOURFUL(5) ;
    companion object {
        /**
         * Matches on the integer code: 4 gives RAPTOR, while 6 or -1 throws.
         */
        fun fromValue(value: Int): Category {
            for (oneEnum in values()) {
                if (oneEnum.value == value) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect value $value for enum Category")
        }

        /**
         * Compares with the constant name exactly, so "RAPTOR" matches but "Raptor" throws.
         */
        fun fromName(name: String): Category {
            for (oneEnum in values()) {
                if (oneEnum.name == name) {
                    return oneEnum
                }
            }
            throw ParameterCheckFailException("incorrect name $name for enum Category")
        }

        /**
         * Keeps list order and duplicates, so [WADERS, COLOURFUL, WADERS] gives [1, 5, 1]; a null
         * list gives an empty list.
         */
        fun getJsonArrayMap(array: List<Category>?): List<Int> {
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
