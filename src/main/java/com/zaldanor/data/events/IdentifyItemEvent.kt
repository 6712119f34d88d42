package com.zaldanor.data.events

import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem

/**
 * @ClassName IdentifyItemEvent.kt
 */
class IdentifyItemEvent(
    val item: SimpleItem? = null,
) {
}
