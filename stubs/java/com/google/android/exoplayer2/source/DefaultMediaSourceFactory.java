/*
 * Replacement for ExoPlayer 2's DefaultMediaSourceFactory (not served here): names the data
 * source that the player's media is read with.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;

public final class DefaultMediaSourceFactory {
    public DefaultMediaSourceFactory(OkHttpDataSourceFactory dataSourceFactory) {
    }
}
