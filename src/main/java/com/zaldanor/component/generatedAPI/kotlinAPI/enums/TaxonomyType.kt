/*
 * Maps the int ranks 0 to 3 of the server's taxa to constants.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.enums

import com.zaldanor.android.core.definition.ParameterCheckFailException

/**
 * The rank of a taxon.
 */
enum class TaxonomyType(val value: Int) {
    SPECIES(0),
    GENUS(1),
    FAMILY(2),
    ORDER(3);

    companion object {
        /**
         * A code such as 4 throws ParameterCheckFailException, so one unknown rank fails the whole
         * model being parsed.
         */
        fun fromValue(value: Int): TaxonomyType =
            values().firstOrNull { it.value == value }
                ?: throw ParameterCheckFailException("incorrect value $value for enum TaxonomyType")
    }
}
