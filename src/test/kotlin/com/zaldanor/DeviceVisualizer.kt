package com.zaldanor

import android.media.audiofx.Visualizer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVisualizer

/**
 * The device's audio visualizer as Robolectric shadows it, with the capture sizes that a device
 * reports (the framework asks the native layer, which the JVM lacks).
 */
@Implements(Visualizer::class)
class DeviceVisualizer : ShadowVisualizer() {
    companion object {
        @JvmStatic
        @Implementation
        fun getCaptureSizeRange(): IntArray = intArrayOf(128, 1024)
    }
}
