package com.zaldanor.audio.recorder.recorder

import android.media.AudioFormat

/**
 * How a recording is sampled: the AudioFormat encoding of its PCM data.
 */
class RecordConfig(var encodingConfig: Int = AudioFormat.ENCODING_PCM_16BIT) {
    /**
     * Bits per sample of the encoding: 8 or 16.
     */
    val realEncoding: Int
        get() = if (encodingConfig == AudioFormat.ENCODING_PCM_8BIT) 8 else 16

    /** Samples per second, mono. */
    var sampleRate: Int = 16000

    /** Bytes read from the microphone at a time. */
    var bufferSize: Int = 2048
}
