/*
 * Replacement for ExoPlayer 2's Format (not served here): the audio fields of a track's format
 * that the app's recording playback reads.
 */
package com.google.android.exoplayer2;

import android.media.MediaFormat;

public final class Format {
    public final int sampleRate;
    public final int maxInputSize;
    public final int pcmEncoding;

    Format(MediaFormat format) {
        sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : -1;
        maxInputSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : -1;
        pcmEncoding = format.containsKey(MediaFormat.KEY_PCM_ENCODING) ? format.getInteger(MediaFormat.KEY_PCM_ENCODING) : 2;
    }
}
