package com.zaldanor.data.events

/**
 * @ClassName WallpaperChangedEvent.kt
 */
class WallpaperChangedEvent {
}
