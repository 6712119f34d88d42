/*
 * Runs each way of identifying a bird end to end under Robolectric. The setup signs in a fresh
 * guest and opens the Me page. Each test then posts an OpenCoreActivityRequest, builds the
 * CoreActivity that the request started and feeds it camera or microphone input through the system
 * properties camera.image and microphone.wav. Outcomes are read from three places: the navigation
 * host's current fragment, the Me list's adapter and TestBackend.stub. The activity controllers
 * that the setup and identify build are collected in screens, and teardown destroys them newest
 * first. Teardown also clears the input properties and the refused paths, so one test's inputs do
 * not carry into the next.
 */
package com.zaldanor.android.talralia.recognize

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldanor.TestBackend
import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.talralia.recognize.fragment.BirdingCameraAdjustFragment
import com.zaldanor.android.talralia.recognize.fragment.BirdingCameraConfirmFragment
import com.zaldanor.android.talralia.recognize.fragment.CmsInfoFragment
import com.zaldanor.android.talralia.recognize.fragment.CropFragment
import com.zaldanor.android.talralia.recognize.fragment.ResultFragment
import com.zaldanor.android.talralia.recognize.widget.DrawableImageViewer
import com.zaldanor.android.talralia.splash.tabs.MeFragment
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.await
import com.zaldanor.base.entity.BaseMultiEntity
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.routers.OpenCoreActivityRequest
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import com.zaldanor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.analytics.AnalyticsStandIn
import stub.survey.SurveyStandIn
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin

/** Each way of identifying a bird, from the Me tab through CoreActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentifyTest {
    init {
        TestBackend.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var me: ContainerActivity
    /**
     * Controllers are kept in creation order, so teardown can reverse them and destroy
     * CoreActivity before the Me page it was opened over. A test that destroys a screen itself
     * must also remove it from this list.
     */
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun signInAsANewGuestOnMe() {
        // The stored user is cleared first, so the guest login below starts from no user at all;
        // data!! fails the setup if the server returns no guest.
        AppViewModel.getInstance().removeUserInformation()
        val loginInfo = AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        val guest = SplashViewModel().initializeApp(loginInfo).await().data!!
        AppViewModel.getInstance().updateUserAndToken(guest.user, guest.accessToken, guest.userAdditionalData)
        // The server turns on-device detection off: no model ships.
        AbtestUtils.loadAbtestingVariables(true).await()
        // Camera and microphone are granted before any capture page is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Me is hosted by ContainerActivity through EXTRA_FRAGMENT; meNames reads the list on this
        // page.
        me = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_FRAGMENT, MeFragment::class.java.name))
            .setup().also { screens += it }.get()
    }

    @After
    fun closeScreensAndInputs() {
        // Reversed, so the last screen opened is paused, stopped and destroyed first.
        screens.asReversed().forEach { it.pause().stop().destroy() }
        System.clearProperty("camera.image")
        System.clearProperty("microphone.wav")
        TestBackend.stub.refusing.clear()
    }

    /** The identify screen as the app opens it, in the way of [type]. */
    private fun identify(type: CaptureDataType): CoreActivity {
        // Robolectric records a started activity instead of launching it. The test therefore takes
        // the recorded Intent, checks that it targets CoreActivity, and builds that activity from
        // the same Intent.
        OpenCoreActivityRequest(OpenCoreActivityRequest.FROM_ME_TAKE_PHOTO, type).post()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(CoreActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(CoreActivity::class.java, intent).setup().also { screens += it }.get()
    }

    /**
     * The nav host's primary navigation fragment is the destination currently shown; it is null
     * until navigation has settled.
     */
    private fun CoreActivity.page(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.core_nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Names in adapter order; mapNotNull drops entries whose item is not a SimpleItem, so a list
     * without saved items gives an empty list.
     */
    private fun meNames(): List<String> {
        val list = me.findViewById<RecyclerView>(R.id.rv)
        return (list.adapter as BaseQuickAdapter<*, *>).data.mapNotNull { ((it as BaseMultiEntity).item as? SimpleItem)?.name }
    }

    @Test
    fun aPhotoOfASpeciesGivesThatSpeciesAndSavesItToMe() {
        // The camera is given the mallard photo to return when the shutter is tapped.
        System.setProperty("camera.image", TestBackend.speciesPhoto("mallard").path)
        // Keys of the stored headers that start with "uploads/" are the storage objects the
        // backend has received.
        fun stored() = TestBackend.stub.lastHeaders.keys.filter { it.startsWith("uploads/") }
        // Snapshot, so only uploads made by this test count below.
        val before = stored()
        val core = identify(CaptureDataType.TYPE_PHOTO)
        core.findViewById<View>(R.id.iv_shot).performClick()
        assertEquals("Mallard", core.identified())
        // Comparing with a one-item list also proves the bird was saved once, not twice.
        waitFor { meNames() == listOf("Mallard") }
        // Turning the phone makes the screen anew with the result it keeps; Me does not get it twice.
        screens.last().recreate()
        // Runs the main looper's pending work, so the recreated screen has finished restoring
        // before Me is read again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Mallard"), meNames())
        // The original photo goes to the storage, and the saved item keeps its address and SHA-1.
        waitFor { (stored() - before).isNotEmpty() }
        val userId = AppViewModel.getInstance().user.value!!.userId!!
        waitFor { TestBackend.stub.savedItems(userId).any { it.has("original_image_url") } }
        // single() also asserts that exactly one item was saved for this user.
        val item = TestBackend.stub.savedItems(userId).single()
        // Downloads the stored original from its URL and hashes the bytes with SHA-1.
        val sha1 = java.security.MessageDigest.getInstance("SHA-1").digest(java.net.URL(item.getString("original_image_url")).readBytes())
        // Each byte becomes two lower-case hex digits; a negative byte is formatted unsigned, so
        // -1 gives "ff" and 10 gives "0a".
        assertEquals(sha1.joinToString("") { "%02x".format(it) }, item.getString("original_image_sha1"))
    }

    @Test
    fun aCameraErrorReachesTheErrorReports() {
        // No picture to take: the camera fails.
        val core = identify(CaptureDataType.TYPE_PHOTO)
        core.findViewById<View>(R.id.iv_shot).performClick()
        // Events are pairs of a name and a message; the test looks for an "error" event whose
        // message mentions the missing picture.
        waitFor { AnalyticsStandIn.events.any { it.first == "error" && "no picture" in it.second } }
    }

    /** The shown result page's name of the first candidate. */
    private fun CoreActivity.identified(): String {
        waitFor { page() is CmsInfoFragment }
        // Reads the first candidate's preferred name; first() throws if the list of names is
        // empty.
        return (page() as CmsInfoFragment).coreVM.cmsNameList.first().name.preferredName
    }

    /** The no-match page: the photo tips with "identify anyway". */
    private fun CoreActivity.noMatch() = waitFor { page() is ResultFragment && findViewById<View>(R.id.tv_identify_anyway)?.isAttachedToWindow == true }

    @Test
    fun aPictureOfOneFlatColourMatchesNothing() {
        // A 64 by 64 RGB image filled with a single colour, so there is nothing in it to
        // recognise.
        val flat = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        flat.createGraphics().apply { color = java.awt.Color(90, 120, 60); fillRect(0, 0, 64, 64); dispose() }
        // Saved as a temporary PNG, whose path becomes the camera's picture.
        System.setProperty("camera.image", File.createTempFile("flat", ".png").also { javax.imageio.ImageIO.write(flat, "png", it) }.path)
        val core = identify(CaptureDataType.TYPE_PHOTO)
        core.findViewById<View>(R.id.iv_shot).performClick()
        core.noMatch()
    }

    @Test
    fun anAlbumPhotoGoesThroughCropToItsResult() {
        val core = identify(CaptureDataType.TYPE_PHOTO)
        // The album button starts a picker for a result, which the shadow records instead of
        // running.
        core.findViewById<View>(R.id.ll_album).performClick()
        val picker = shadowOf(core).nextStartedActivityForResult
        // Answers the picker with RESULT_OK and a file Uri of the blue jay photo, as a gallery app
        // would.
        shadowOf(core).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(TestBackend.speciesPhoto("blue_jay"))))
        waitFor { core.page() is CropFragment }
        // Crop is tapped only once the image view has a drawable, so the crop has a loaded picture
        // to work on.
        waitFor { core.findViewById<android.widget.ImageView>(R.id.iv_image)?.drawable != null }
        core.findViewById<View>(R.id.iv_crop).performClick()
        assertEquals("Blue Jay", core.identified())
    }

    /** A WAV of a tone of [hz] (none: silence), 16-bit at 22.05 kHz, for two seconds. */
    private fun song(hz: Int): File {
        // 44100 samples of 2 bytes make 88200 bytes; at 22050 samples a second that is two
        // seconds.
        val pcm = ByteBuffer.allocate(44100 * 2).order(ByteOrder.LITTLE_ENDIAN)
        // Sample i is 9000·sin(2π·hz·i/22050), which stays inside the 16-bit range; hz = 0 makes
        // every sample 0.
        for (i in 0 until 44100) pcm.putShort((9000 * sin(2 * Math.PI * hz * i / 22050)).toInt().toShort())
        // The 44-byte header holds: RIFF size 36 + 88200 = 88236; fmt chunk of 16 bytes; format 1
        // (PCM); 1 channel; 22050 Hz; byte rate 22050 × 2 = 44100; block align 2; 16 bits; then
        // the data chunk length.
        val head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.capacity())
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(22050).putInt(44100).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcm.capacity())
        return File.createTempFile("song", ".wav").apply { writeBytes(head.array() + pcm.array()) }
    }

    /** Records for a little over the five seconds the app asks for; [stop] taps the button again. */
    private fun CoreActivity.record(stop: Boolean = true) {
        findViewById<View>(R.id.iv_shot).performClick()
        // Measured in wall-clock time, because the loop sleeps for real.
        val until = System.currentTimeMillis() + 5_500
        while (System.currentTimeMillis() < until) {
            // Runs the main looper's queued work every 50 ms, while the sleep lets work on other
            // threads proceed.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // stop = false leaves the recording running, so the caller can act in the middle of it.
        if (stop) findViewById<View>(R.id.iv_shot).performClick()
    }

    @Test
    fun aRecordingOfASpeciesSongGivesThatSpeciesAndSilenceNothing() {
        // The cardinal's recording is a 2.6 kHz tone.
        System.setProperty("microphone.wav", song(2600).path)
        val core = identify(CaptureDataType.TYPE_SOUND)
        core.record()
        assertEquals("Northern Cardinal", core.identified())
        waitFor { meNames() == listOf("Northern Cardinal") }

        // The second recording runs with microphone.wav cleared, and must land on the no-match
        // page.
        System.clearProperty("microphone.wav")
        val again = identify(CaptureDataType.TYPE_SOUND)
        again.record()
        again.noMatch()
    }

    @Test
    fun backWhileRecordingLeavesForTheMainScreenWhenTheRecordingArrives() {
        System.setProperty("microphone.wav", song(2600).path)
        val core = identify(CaptureDataType.TYPE_SOUND)
        // The same ViewModel instance the activity uses; holding it lets the test look at
        // recordFile after the activity is destroyed.
        val vm = androidx.lifecycle.ViewModelProvider(core)[com.zaldanor.android.talralia.recognize.vm.CoreViewModel::class.java]
        // Back is pressed while the recording is still running.
        core.record(stop = false)
        core.onBackPressedDispatcher.onBackPressed()
        // Destroyed here and removed from screens, so teardown does not destroy it a second time.
        screens.removeAt(screens.lastIndex).pause().stop().destroy()
        // Leaving stops the recording; its file reaches the page that has gone.
        waitFor { vm.recordFile != null }
        // Finishing means the back press left the identify screen.
        assertEquals(true, core.isFinishing)
    }

    @Test
    fun anUploadTheServerRefusesShowsRetryWhichSendsItAgain() {
        // Paths in refusing are refused by the backend, so the first upload to the recognize
        // endpoint fails.
        TestBackend.stub.refusing += "v3/recognize/recognize"
        System.setProperty("camera.image", TestBackend.speciesPhoto("american_robin").path)
        val core = identify(CaptureDataType.TYPE_PHOTO)
        core.findViewById<View>(R.id.iv_shot).performClick()
        // btn is the retry button, which the failure page shows.
        waitFor { core.findViewById<View>(R.id.btn)?.isAttachedToWindow == true }
        // Cleared before the retry, so the second send is accepted.
        TestBackend.stub.refusing.clear()
        core.findViewById<View>(R.id.btn).performClick()
        assertEquals("American Robin", core.identified())
    }

    @Test
    fun aBirdingCameraShotProposesABoxAndGoesOnToConfirm() {
        System.setProperty("camera.image", TestBackend.speciesPhoto("mallard").path)
        val core = identify(CaptureDataType.TYPE_BIRDING_CAMERA)
        core.findViewById<View>(R.id.iv_shot).performClick()
        // The shot leads to the adjust page, where the app proposes a box around the bird.
        waitFor { core.page() is BirdingCameraAdjustFragment }
        val preview = core.findViewById<DrawableImageViewer>(R.id.iv_preview)
        // The preview sets boundBoxAsSquare once a box has been proposed.
        waitFor { preview.boundBoxAsSquare != null }
        core.findViewById<View>(R.id.tv_next).performClick()
        waitFor { core.page() is BirdingCameraConfirmFragment }
        // The survey (the stand-in's A/B test shows it to everyone, once a day: Robolectric's
        // clock starts on the day of the stored 0, so a day passes), rated four stars, is filed
        // after both uploads, with the picture's address.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofDays(1))
        waitFor { core.findViewById<View>(R.id.cl_survey_container).visibility == View.VISIBLE }
        core.findViewById<View>(R.id.star_4).performClick()
        // The chosen stars stay shown for 800 ms.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Survey fields are strings, so the four-star rating is "4".
        waitFor { SurveyStandIn.entries.any { it.fields["rate_score"] == "4" } }
        // The filed survey's image URL points at TestBackend, so the picture was uploaded there.
        assertTrue(SurveyStandIn.entries.last().imageUrl!!.startsWith(TestBackend.stub.url()))
        // The share sheet gets the card, once the 1.5 s reveal has run, as a content address,
        // which the chosen app can read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS)
        core.findViewById<View>(R.id.iv_share).performClick()
        // Peeks without consuming, so the next line can still take the same intent.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // The started intent is a chooser; the share intent inside it (EXTRA_INTENT) must carry
        // exactly one Uri in EXTRA_STREAM.
        val card = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("content", card.scheme)
        assertTrue(app.contentResolver.openInputStream(card)!!.use { it.readBytes() }.isNotEmpty())
    }
}
