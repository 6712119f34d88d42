/*
 * Replacement for ExoPlayer 2's FileDataSource (not served here): only its exception, which the
 * app's recording playback tells apart from other playback errors.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public final class FileDataSource {
    private FileDataSource() {
    }

    /** A local media file that can't be read. */
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
