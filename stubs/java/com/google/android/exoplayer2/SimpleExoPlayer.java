/*
 * Replacement for ExoPlayer 2's SimpleExoPlayer (not served here), the members the app's player
 * wrapper calls, played by android.media.MediaPlayer: one media item at a time, prepared
 * asynchronously; the listeners hear READY when it is prepared, ENDED when it played to its end,
 * and the errors. The media is read from its address by MediaPlayer itself.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    /** What getDuration answers while the length is unknown (ExoPlayer's C.TIME_UNSET). */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory factory) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    private final List<EventListener> listeners = new ArrayList<>();
    private MediaPlayer media;
    private MediaItem item;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addMediaItem(MediaItem mediaItem) {
        item = mediaItem;
    }

    public void clearMediaItems() {
        stop(true);
        item = null;
    }

    public void prepare() {
        if (item == null || media != null) return;
        media = new MediaPlayer();
        media.setLooping(false);
        media.setOnPreparedListener(mp -> {
            setState(STATE_READY);
            if (playWhenReady) mp.start();
        });
        media.setOnCompletionListener(mp -> setState(STATE_ENDED));
        media.setOnErrorListener((mp, what, extra) -> {
            fail(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        setState(STATE_BUFFERING);
        try {
            media.setDataSource(item.uri);
            media.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    public void play() {
        setPlayWhenReady(true);
    }

    /** The audio session of the playing media, 0 before prepare(). */
    public int getAudioSessionId() {
        return media == null ? 0 : media.getAudioSessionId();
    }

    /** The format of the media's first audio track, read from the media itself; null if unknown. */
    public Format getAudioFormat() {
        if (item == null) return null;
        android.media.MediaExtractor extractor = new android.media.MediaExtractor();
        try {
            extractor.setDataSource(item.uri);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                android.media.MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(android.media.MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) return new Format(format);
            }
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
        return null;
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (media == null || state != STATE_READY && state != STATE_ENDED) return;
        if (playWhenReady && !media.isPlaying()) {
            if (state == STATE_ENDED) setState(STATE_READY);
            media.start();
        } else if (!playWhenReady && media.isPlaying()) {
            media.pause();
        }
    }

    public boolean isPlaying() {
        return media != null && state == STATE_READY && media.isPlaying();
    }

    public int getPlaybackState() {
        return state;
    }

    public long getDuration() {
        return media != null && state >= STATE_READY ? media.getDuration() : TIME_UNSET;
    }

    public long getCurrentPosition() {
        return media != null && state >= STATE_READY ? media.getCurrentPosition() : 0;
    }

    public void seekTo(long positionMs) {
        if (media != null && state >= STATE_READY) media.seekTo((int) positionMs);
    }

    /** Stops playing; the item stays and can be prepared again. */
    public void stop() {
        stop(false);
    }

    /** [reset] also drops the item. */
    public void stop(boolean reset) {
        if (media != null) {
            media.release();
            media = null;
        }
        if (reset) item = null;
        setState(STATE_IDLE);
    }

    public void release() {
        stop(true);
        listeners.clear();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) listener.onPlaybackStateChanged(newState);
    }

    private void fail(Exception cause) {
        stop(false);
        ExoPlaybackException error = new ExoPlaybackException(cause.getMessage(), cause);
        for (EventListener listener : new ArrayList<>(listeners)) listener.onPlayerError(error);
    }
}
