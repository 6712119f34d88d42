/*
 * Replacement for ExoPlayer 2's MediaItem (not served here): the address of one piece of media.
 */
package com.google.android.exoplayer2;

public final class MediaItem {
    final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }
}
