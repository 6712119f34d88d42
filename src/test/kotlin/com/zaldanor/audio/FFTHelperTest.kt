/*
 * Builds a pure tone as little-endian 16-bit PCM and checks that FFTHelper hands its callback the
 * byte count and a spectrum whose strongest bin is the tone's bin.
 */
package com.zaldanor.audio

import android.media.AudioFormat
import com.zaldanor.audio.recorder.recorder.RecordConfig
import com.zaldanor.audio.recorder.utils.FFTHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.hypot
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class FFTHelperTest {
    @Test
    fun aToneOf16BitPcmPeaksAtItsFrequencyBin() {
        val size = 256
        val bin = 10
        val pcm = ByteArray(size * 2)
        for (n in 0 until size) {
            // Exactly 10 cycles over 256 samples fall on bin 10, and 16000 stays within the signed
            // 16-bit range.
            val sample = (16000 * sin(2 * PI * bin * n / size)).toInt()
            pcm[2 * n] = (sample and 0xff).toByte()
            pcm[2 * n + 1] = (sample shr 8).toByte()
        }
        var peak = -1
        FFTHelper(size).getTrunks(pcm, RecordConfig(AudioFormat.ENCODING_PCM_16BIT)) { bytes, reals, images ->
            assertEquals(pcm.size, bytes)
            assertEquals(size, reals.size)
            // Only the first half is searched, since a real signal's spectrum mirrors into the
            // upper half.
            peak = (0 until size / 2).maxByOrNull { hypot(reals[it], images[it]) }!!
        }
        assertEquals(bin, peak)
    }
}
