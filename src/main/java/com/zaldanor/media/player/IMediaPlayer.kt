/*
 * Wraps a SimpleExoPlayer to play one URL at a time and report its state to a single
 * MediaPlayerCallback. init must run first: it builds the player, optionally loading media over a
 * given OkHttpClient, and adds a listener that turns ready, ended and error events into callback
 * calls. setResource loads and prepares a URL, and play, pause and stop drive playback. play also
 * starts a progress loop on a main-thread handler that posts itself again until the player is idle
 * or ended. All player access goes through ?., so calls before init do nothing or return false or
 * 0.
 */
package com.zaldanor.media.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import okhttp3.OkHttpClient
import java.io.IOException

class IMediaPlayer {

    /**
     * Null until init; public, so callers can reach the player directly.
     */
    var player: SimpleExoPlayer? = null

    private var listenerObject: Player.EventListener? = null

    /**
     * Uses the main looper, so progress callbacks run on the main thread.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Created in init; updateProgressBar removes and re-posts it to form the progress loop.
     */
    private var updateProgressAction: Runnable? = null

    companion object {
        private const val TAG = "IMediaPlayer"
    }

    fun init(
        context: Context, customOkHttpClient: OkHttpClient? = null,
    ) {
        updateProgressAction = Runnable {
            updateProgressBar()
        }
        listenerObject = object : Player.EventListener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_READY -> {
                        callbacks?.onFinishPrepare()
                    }
                    Player.STATE_ENDED -> {
                        callbacks?.onFinishPlaying()
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                callbacks?.onException(error)
            }
        }
        val playerBuilder: SimpleExoPlayer.Builder = SimpleExoPlayer.Builder(context)
        // Without a client the builder keeps its default media source factory; with one, media is
        // fetched through OkHttp.
        customOkHttpClient?.also { client ->
            playerBuilder.setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    OkHttpDataSourceFactory(client)
                )
            )
        }
        val newPlayer = playerBuilder.build()
        newPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        newPlayer?.also { player ->
            listenerObject?.also { listener ->
                player.addListener(listener)
            }
        }
        player = newPlayer
        Log.d(TAG, "onCreate: player initialized")
    }

    /**
     * The callbacks field, the callback property and setCallback all share this one field; the
     * listener reads it when each event arrives, so a callback set after init still gets events.
     */
    var callbacks: MediaPlayerCallback? = null

    var callback: MediaPlayerCallback?
        get() = callbacks
        @JvmName("assignCallback") set(callback) {
            this.callbacks = callback
        }

    fun setCallback(callback: MediaPlayerCallback?) { callbacks = callback }

    private fun updateProgressBar() {
        val duration = player?.duration ?: 0L
        val position = player?.currentPosition ?: 0L
        // Dropping any pending run first keeps only one loop scheduled, even when play() calls
        // this while a run is already queued.
        updateProgressAction?.let { handler.removeCallbacks(it) }
        val playbackState = player?.playbackState
        // The loop ends here on idle or ended, without a final onProgress call.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            return
        }
        var delayMs: Long
        if (player?.playWhenReady == true && playbackState == Player.STATE_READY) {
            // Calculate the delay to the next update of a smooth progress.
            delayMs = 10
            // Aims for the next 10 ms step of the position: at 1234 ms the delay is 10 - 4 = 6; at
            // 1239 ms it would be 1, below 2, so it becomes 11.
            delayMs -= position % delayMs
            if (delayMs < 2) {
                delayMs += 10
            }
        } else {
            // When paused or not ready, the loop polls at a flat 10 ms.
            delayMs = 10
        }
        // position is passed as currentDuration and duration as wholeDuration.
        callbacks?.onProgress(player?.playbackState ?: Player.STATE_IDLE, position, duration)
        updateProgressAction?.let { handler.postDelayed(it, delayMs) }
    }

    /**
     * The JvmName gives Java a playing() getter, so it does not clash with the isPlaying() method.
     */
    @get:JvmName("playing")
    val isPlaying: Boolean
        get() = isPlaying()

    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    fun setResource(url: String) {
        try {
            // The previous item is stopped and cleared first, so the player holds only the new
            // URL.
            player?.stop()
            player?.clearMediaItems()
            player?.addMediaItem(
                MediaItem.fromUri(url)
            )
            player?.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
            callbacks?.onException(e)
        }
    }

    /**
     * Only onFinishPlaying, onStart and onPause lack default bodies, so every implementer must
     * supply those three.
     */
    interface MediaPlayerCallback {
        fun onFinishPrepare() {}
        fun onProgress(playerStatus: Int, currentDuration: Long, wholeDuration: Long) {}
        fun onException(e: Exception) {}
        fun onFinishPlaying()
        fun onStart()
        fun onPause()
    }

    fun play() {
        try {
            if (player?.isPlaying == false) {
                // Once playback has ended, this seeks back to the start so play() restarts from 0.
                if (player?.playbackState == Player.STATE_ENDED) {
                    player?.seekTo(0)
                    player?.playWhenReady = false
                }
                player?.play()
                // onStart fires right after play() is called, before the player reports ready;
                // updateProgressBar then starts the progress loop.
                callbacks?.onStart()
                updateProgressBar()
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "something went wrong with MediaPlayerService#play()")
            e.printStackTrace()
            callbacks?.onException(e)
        }
    }

    fun stop() {
        try {
            if (player?.isPlaying == true) {
                // Only a playing player is stopped; stop(true) also resets it, so setResource is
                // needed before playing again.
                player?.stop(true) ?: return

            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "something went wrong with MediaPlayerService#stop()")
            e.printStackTrace()
            callbacks?.onException(e)
        }
    }

    fun pause() {
        try {
            if (player?.isPlaying == true) {
                // The progress loop keeps running while paused, because the state stays ready, and
                // it polls every 10 ms.
                player?.pause()
                callbacks?.onPause()
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "something went wrong with MediaPlayerService#pause()")
            e.printStackTrace()
            callbacks?.onException(e)
        }
    }

    fun release() {
        player?.release()
    }

    fun reset() {
        // Only the media items are cleared; the player, listener and callback stay attached for
        // the next setResource.
        player?.clearMediaItems()
    }

    /**
     * Returns 0 before init; otherwise the player's own duration value is returned unchanged.
     */
    fun getDuration(): Long {
        player?.also {
            return it.duration
        }
        return 0
    }
}
