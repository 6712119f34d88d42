package com.zaldanor.cmssearch.generatedAPI.kotlinAPI.enums

/**
 * Which search a CmsSearchMessage comes from; sent by its value.
 */
enum class EntranceType(val value: Int) {
    PLANTS(0)
}
