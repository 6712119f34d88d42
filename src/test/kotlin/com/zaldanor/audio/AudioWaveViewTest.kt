/*
 * Checks that the bitmap exported by AudioWaveView lays three full-amplitude bars side by side and
 * centres each on the view's height, probing single pixels against a white background.
 */
package com.zaldanor.audio

import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.zaldanor.audio.widgets.AudioWaveView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AudioWaveViewTest {
    @Test
    fun theExportedWaveHasItsBarsCentredOnTheHeight() {
        val view = AudioWaveView(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 400, 100)
        repeat(3) { view.addAmplitude(1.0) }

        val bitmap = view.getWaveBitmap()
        // Bars are 5 px wide with 3 px gaps; an amplitude of 1.0 spans 30% of the 100 px height.
        assertEquals(3 * 8, bitmap.width)
        // With 30 px of bar centred on row 50, each bar covers rows 35 to 65, so rows 50 and 40
        // are painted and row 20 is not.
        assertNotEquals(Color.WHITE, bitmap.getPixel(8, 50))
        assertNotEquals(Color.WHITE, bitmap.getPixel(16, 40))
        assertEquals(Color.WHITE, bitmap.getPixel(8, 20))
        assertEquals(Color.WHITE, bitmap.getPixel(12, 50))
    }
}
