/*
 * Replacement for ExoPlayer 2's ExoPlaybackException (com.google.android.exoplayer2, not served
 * by the registries this build reaches): the error a player reports to its listeners.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
