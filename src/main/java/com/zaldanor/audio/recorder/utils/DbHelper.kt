package com.zaldanor.audio.recorder.utils

import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Loudness of audio data.
 */
class DbHelper {
    /**
     * The level in decibels of a waveform capture of android.media.audiofx.Visualizer (unsigned
     * 8-bit samples centred on 128); 0 for silence.
     */
    fun getDbFromMediaPlayer(waveform: ByteArray): Double {
        if (waveform.isEmpty()) return 0.0
        var sum = 0.0
        for (b in waveform) {
            val sample = (b.toInt() and 0xff) - 128
            sum += sample * sample
        }
        val rms = sqrt(sum / waveform.size)
        return if (rms < 1) 0.0 else 20 * log10(rms)
    }
}
