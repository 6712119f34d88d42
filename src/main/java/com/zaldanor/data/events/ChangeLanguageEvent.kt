package com.zaldanor.data.events

/**
 * @ClassName ChangeLanguageEvent.kt
 */
class ChangeLanguageEvent {
}
