/*
 * Renders RoundProgressbar into a 200 by 200 bitmap at xhdpi and samples single pixels. They check
 * the ring width read from the strokeWidth attribute, the reached and unreached colours, and that
 * progress is drawn as an arc starting at the top.
 */
package com.zaldanor.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.zaldanor.audio.recorder.R
import com.zaldanor.media.player.widgets.RoundProgressbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class RoundProgressbarTest {
    @Test
    fun drawsTheRingOfTheXmlStrokeWidthWithTheArcFromTheTop() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.strokeWidth, "10dp").build()
        val bar = RoundProgressbar(RuntimeEnvironment.getApplication(), attrs)
        bar.max = 100
        // 25 of 100 is a quarter turn, so the reached arc runs from the top through the right-hand
        // quarter.
        bar.progress = 25
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        bar.draw(Canvas(bitmap))

        val reached = RoundProgressbar.DEFAULT_REACHED_COLOR
        val unreached = RoundProgressbar.DEFAULT_UNREACHED_COLOR
        // 10dp at density 2 is a 20 px ring on the outer edge: radius 90 around (100, 100).
        assertEquals(reached, bitmap.getPixel(100, 10))
        // This point lies 63 px right of and 63 px above the centre, about 89 px out at 45
        // degrees, inside the reached quarter.
        assertEquals(reached, bitmap.getPixel(163, 37))
        assertEquals(unreached, bitmap.getPixel(100, 190))
        assertEquals(unreached, bitmap.getPixel(10, 100))
        // At 65 px from the centre, this point is inside the ring's inner edge at 80 px, so
        // nothing is drawn there.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 35))
    }
}
