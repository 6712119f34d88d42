package com.zaldanor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.shadows.ShadowLooper
import stub.server.BackendStub

/**
 * The server stand-in, started once for the test run; the app's HOST points at it.
 */
object TestBackend {
    val stub: BackendStub by lazy { BackendStub.start() }

    fun start(): BackendStub {
        System.setProperty("config.HOST", stub.url())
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
