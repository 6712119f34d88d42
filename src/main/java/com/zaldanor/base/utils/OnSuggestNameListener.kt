package com.zaldanor.base.utils

/**
 * Gets the name that the user typed into DialogUtil.showSuggestName.
 */
fun interface OnSuggestNameListener {
    fun onSuggestName(name: String)
}
