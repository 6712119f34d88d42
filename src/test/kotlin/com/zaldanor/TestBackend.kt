package com.zaldanor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import stub.server.BackendStub

/**
 * The server stand-in, started once for the test run; the app's HOST and CMS_SEARCH_HOST point at it.
 */
object TestBackend {
    val stub: BackendStub by lazy { BackendStub.start() }

    fun start(): BackendStub {
        System.setProperty("config.HOST", stub.url())
        System.setProperty("config.CMS_SEARCH_HOST", stub.url())
        // The device's media player plays the stand-in's WAV files, as long as their data is.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val address = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            val path = address.substringAfter(stub.url(), "").substringBefore("?")
            val file = File("stubs/server/data", path)
            if (path.endsWith(".wav") && file.isFile) {
                val wav = file.readBytes()
                val byteRate = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).int
                MediaInfo(((wav.size - 44) * 1000L / byteRate).toInt(), 0)
            } else null
        }
        return stub
    }
}

/**
 * Runs the main looper until the LiveData has a value (a call's answer), at most ten seconds.
 */
fun <T> LiveData<T>.await(): T {
    // Observed like a screen does, so that a view model's mediator takes its source's values.
    val observer = Observer<T> {}
    observeForever(observer)
    val until = System.currentTimeMillis() + 10_000
    while (value == null && System.currentTimeMillis() < until) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
    removeObserver(observer)
    return value ?: throw AssertionError("no answer")
}

/**
 * Runs the main looper until the condition holds, at most ten seconds, and asserts it.
 */
fun waitFor(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < until) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
    org.junit.Assert.assertTrue(condition())
}
