/*
 * Runs network-backed flows against TestBackend, which is started for each test instance and
 * records what it receives. The flows are guest sign-in through SplashViewModel, persistence of
 * the token, the access-token header on later calls, the VIP state feeding the user type, the
 * asynchronous device-info upload and the A/B-testing headers added only for the recognize API.
 * Every test begins signed out, and signInAsGuest must run before any call that needs a token. The
 * last test also uses a MockWebServer to return an answer that lacks a required key.
 */
package com.zaldanor.network

import com.zaldanor.TestBackend
import com.zaldanor.await
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.adjust.GetAdjustIdRequest
import com.zaldanor.android.core.route.analysis.DataCollectMessageRequest
import com.zaldanor.android.core.route.network.GetAdditionalHttpHeadersRequest
import com.zaldanor.android.core.route.network.UrlNetwork
import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeMessage
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.Point
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.GetVipCardMessage
import com.zaldanor.network.model.Status
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ApiServerTest {
    private val stub = TestBackend.start()

    @Before
    fun signedOut() {
        // AppViewModel is a shared singleton, so the user and token left by an earlier test are
        // cleared here.
        AppViewModel.getInstance().removeUserInformation()
    }

    /** Signs in as a guest the way the splash screen does, and keeps the user and token. */
    private fun signInAsGuest(): String {
        val vm = SplashViewModel()
        val loginInfo = AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        val answer = vm.initializeApp(loginInfo).await()
        assertEquals(Status.SUCCESS, answer.status)
        val data = answer.data!!
        // After this call the token is stored under KEY_ACCESS_TOKEN in PersistData, as the first
        // test checks.
        AppViewModel.getInstance().updateUserAndToken(data.user, data.accessToken, data.userAdditionalData)
        return data.accessToken
    }

    @Test
    fun aGuestSignInKeepsATokenThatTheNextAuthCallSends() {
        val token = signInAsGuest()
        assertEquals(token, PersistData.get<String>(ApiServer.KEY_ACCESS_TOKEN))
        assertNotNull(AppViewModel.getInstance().user.value?.userId)

        val card = UserRepository.getInstance().getVipCardMethod().await()
        assertEquals(Status.SUCCESS, card.status)
        assertEquals(false, card.data!!.vipInfo.isVip)
        // The stub records request headers per API path, so this shows the stored token went out
        // on the VIP card call.
        assertEquals(token, stub.lastHeaders[GetVipCardMessage.api]!!["access-token"])
    }

    @Test
    fun theUserTypeFollowsTheMembershipTheServerGives() {
        val token = signInAsGuest()
        // Marks this guest as a trial VIP whose membership ends one day from now, given in
        // seconds, so the user type becomes 2.
        stub.setVip(token, true, true, System.currentTimeMillis() / 1000 + 86400)
        val card = SplashViewModel().getVipCard().await()
        AppViewModel.getInstance().updateUserVipInfo(card.data!!.vipInfo)
        assertEquals(2, object : RouteRequest<Int>(UrlNetwork.URL_GET_USER_TYPE) {}.toResult())
    }

    @Test
    fun theDeviceInfoIsUploadedForTheSignedInUser() {
        val token = signInAsGuest()
        DataCollectMessageRequest(advertisingId = "gaid-1").post()
        val until = System.currentTimeMillis() + 10_000
        // The upload is sent in the background, so the stub is polled every 20 ms for up to 10 s;
        // if the upload never arrives, the !! below fails the test.
        while (stub.userOf(token).deviceInfo == null && System.currentTimeMillis() < until) Thread.sleep(20)
        val detail = stub.userOf(token).deviceInfo!!.getJSONObject("device_detail_info")
        assertEquals("1.0", detail.getString("app_version"))
        assertEquals("gaid-1", detail.getJSONObject("android_device_data").getString("gaid"))
        // With no AppsFlyer id, the attribution service's id of this install.
        assertEquals(GetAdjustIdRequest().toResult(), detail.getString("apps_flyer_id"))
        assertTrue(detail.getString("apps_flyer_id").isNotEmpty())
    }

    @Test
    fun onlyTheRecognizeCallCarriesTheAbTestHeaders() {
        signInAsGuest()
        // The variables are awaited first so that the header request below sees them.
        AbtestUtils.loadAbtestingVariables(true).await()
        val host = stub.url()
        val recognize = GetAdditionalHttpHeadersRequest((host + RecognizeMessage.api).toHttpUrl()).toResult()!!
        assertEquals("1", recognize["ABTESTING-ENABLE-IS-CATEGORY"])
        assertTrue(recognize.keys.any { it.startsWith("engine-abtesting-") })
        // Any other API, here the VIP card, gets no extra headers.
        assertEquals(emptyMap<String, String>(), GetAdditionalHttpHeadersRequest((host + GetVipCardMessage.api).toHttpUrl()).toResult())
    }

    @Test
    fun anHttpErrorOrAnAnswerMissingAKeyIsAnErrorResource() {
        // No token: the server refuses.
        PersistData.set(ApiServer.KEY_ACCESS_TOKEN, "not-a-token")
        val refused = UserRepository.getInstance().getVipCardMethod().await()
        assertEquals(Status.ERROR, refused.status)
        // The error resource carries an ApiServer.HttpException that holds the HTTP status code.
        assertEquals(401, (refused.exception as ApiServer.HttpException).code)

        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("{}"))
        server.start()
        val message = SearchBirdMessage("US", LanguageCode.English, Point(), 5)
        // The mock answers "{}", which has no "result" key, so parsing fails and
        // sendMessageBlocking returns an ERROR resource instead of throwing.
        val missing = ApiServer.Builder().host(server.url("/").toString()).build().sendMessageBlocking(message)
        server.shutdown()
        assertEquals(Status.ERROR, missing.status)
        assertTrue(missing.exception is ParameterCheckFailException)
    }
}
