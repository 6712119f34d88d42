/*
 * Pairs each item kind with the lowercase string kept in itemType.
 */
package com.zaldanor.android.talralia.s3

enum class ItemType(val itemType: String) {
    ITEM_SUGGESTION_SUPPORT("item_suggestion_support"),
    ITEM_SUPPORT_FEEDBACK("item_support_feedback")
}
