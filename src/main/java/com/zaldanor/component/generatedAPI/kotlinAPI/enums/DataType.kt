package com.zaldanor.component.generatedAPI.kotlinAPI.enums

/**
 * What an identified file holds; value is sent as data_type.
 */
enum class DataType(val value: Int) {
    IMAGE(0),
    AUDIO(1)
}
