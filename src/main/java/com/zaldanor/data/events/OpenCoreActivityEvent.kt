package com.zaldanor.data.events

/**
 * @ClassName OpenCoreActivityEvent.kt
 */
class OpenCoreActivityEvent {
}
