/*
 * Replacement for ExoPlayer 2's OkHttp extension factory (not served here): the player of this
 * replacement reads media with android.media.MediaPlayer, so the client is only named.
 */
package com.google.android.exoplayer2.ext.okhttp;

import okhttp3.OkHttpClient;

public final class OkHttpDataSourceFactory {
    public OkHttpDataSourceFactory(OkHttpClient client) {
    }
}
