/*
 * Joins non-null tag display names with the separator; null tags yield an empty string.
 */
package com.zaldanor.android.talralia.recognize.utils

import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage

fun CmsImage.generateTag(separator: String = " "): String {
    return tags?.mapNotNull { it.displayTagName }?.joinToString(separator) ?: ""
}
