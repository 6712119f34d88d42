package com.zaldanor.component.generatedAPI.kotlinAPI.enums

/**
 * The markup of the texts the server answers with; value is sent as markup_format.
 */
enum class CmsFormat(val value: Int) {
    MARKDOWN(0)
}
