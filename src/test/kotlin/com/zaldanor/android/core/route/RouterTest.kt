/*
 * Checks the app's router through its request classes: a request finds its handler by URL, answers
 * come back at once through toResult or later through subscribe, which delivers on the main
 * looper, and an unknown URL gives null, a default or a NoHandlerException. Answers that depend on
 * the locale follow the Robolectric qualifiers only after AppViewModel.updateLocale has read them.
 */
package com.zaldanor.android.core.route

import com.zaldanor.android.core.route.core.GetCountryCodeRequest
import com.zaldanor.android.core.route.guide.GetLanguageCodeRequest
import com.zaldanor.android.core.route.guide.IsVipInHistoryRequest
import com.zaldanor.base.viewmodel.AppViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The router as the app's start code sets it up: the handlers are the ones BaseApplication registers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class RouterTest {
    @Before
    fun takeTheTestsLocale() {
        // Reads the en-rUS qualifiers into the app's locale before each test, because the country
        // and language answers below come from that locale.
        AppViewModel.getInstance().updateLocale()
    }

    @Test
    fun aRequestReachesItsHandlerByUrl() {
        assertEquals("US", GetCountryCodeRequest().toResult())
    }

    @Test
    fun subscribeGetsTheHandlersAnswerThroughOnResponse() {
        var answer: Boolean? = null
        IsVipInHistoryRequest().subscribe({ answer = it })
        // subscribe does not call back at once; the answer waits on the main looper until this
        // idle runs it.
        ShadowLooper.idleMainLooper()
        assertEquals(false, answer)
    }

    @Test
    fun anAnswerFromAnotherThreadArrivesOnTheMainThread() {
        val request = object : RouteRequest<String>("app://test/unanswered") {}
        Router.register(object : RouteHandler<String> {
            override fun getUrl() = "app://test/unanswered"
            override fun post(request: RouteRequest<String>) {
                // join means the answer has already been sent before subscribe returns. The null
                // check below therefore shows that delivery is queued on the main looper, not
                // merely late.
                Thread { Router.onResponse(request.id, "later") }.apply { start(); join() }
            }
        })
        var answer: String? = null
        var thread: Thread? = null
        request.subscribe({ answer = it; thread = Thread.currentThread() })
        assertNull(answer)
        ShadowLooper.idleMainLooper()
        assertEquals("later", answer)
        // The callback ran on the main looper's thread, not on the thread that answered.
        assertEquals(RuntimeEnvironment.getApplication().mainLooper.thread, thread)
    }

    @Test
    fun anUnknownUrlHasNoResultAndFailsItsSubscriber() {
        val request = object : RouteRequest<String>("app://nowhere/none") {}
        assertNull(request.toResult())
        assertEquals("fallback", request.toResultOrDefault("fallback"))
        var error: Throwable? = null
        request.subscribe({}, { error = it })
        assertTrue(error is Router.NoHandlerException)
    }

    @Test
    fun theLanguageCodeFollowsALocaleChange() {
        assertEquals("English", GetLanguageCodeRequest().toResult())
        // Changing the qualifiers alone does not change the answer; the app's locale must be read
        // again first.
        RuntimeEnvironment.setQualifiers("fr-rFR")
        AppViewModel.getInstance().updateLocale()
        assertEquals("French", GetLanguageCodeRequest().toResult())
    }
}
