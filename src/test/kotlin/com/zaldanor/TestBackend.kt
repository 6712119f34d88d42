package com.zaldanor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import android.location.Address
import android.media.AudioRecord
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.Router
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DataType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import kotlin.math.hypot
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import stub.server.BackendStub

/**
 * The server stand-in, started once for the test run; the app's HOST, CMS_SEARCH_HOST and S3_ENDPOINT
 * point at it. The device's microphone plays the WAV file that the property microphone.wav names
 * (silence without it), in real time, at the rate and 16-bit mono that the app records. The
 * device's geocoder names a point from the stand-in's data (see [place]).
 */
object TestBackend {
    val stub: BackendStub by lazy { BackendStub.start() }

    /** Signs a new guest in, as the splash screen does. */
    fun signInAsNewGuest() {
        AppViewModel.getInstance().removeUserInformation()
        val loginInfo = AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        val guest = SplashViewModel().initializeApp(loginInfo).await().data!!
        AppViewModel.getInstance().updateUserAndToken(guest.user, guest.accessToken, guest.userAdditionalData)
    }

    /** A new guest who identified three birds: two recordings, then a photo. */
    fun signInAsNewGuestWithThreeBirds() {
        signInAsNewGuest()
        identify("northern_cardinal", sound = true)
        identify("blue_jay", sound = true)
        identify("american_robin")
    }

    fun start(): BackendStub {
        System.setProperty("config.HOST", stub.url())
        System.setProperty("config.CMS_SEARCH_HOST", stub.url())
        System.setProperty("config.S3_ENDPOINT", stub.url())
        ShadowAudioRecord.setSourceProvider { record -> microphone(record) }
        DeviceGeocoder.places = { latitude, longitude -> listOf(place(latitude, longitude)) }
        // The device's media player plays the stand-in's WAV files, as long as their data is.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val address = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            val path = address.substringAfter(stub.url(), "").substringBefore("?")
            val file = File("stubs/server/data", path)
            if (path.endsWith(".wav")) {
                // The species' recordings, or the user's, kept with the uploads.
                val wav = if (file.isFile) file.readBytes() else java.net.URL(address).readBytes()
                val byteRate = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).int
                MediaInfo(((wav.size - 44) * 1000L / byteRate).toInt(), 0)
            } else null
        }
        return stub
    }

    private fun microphone(record: AudioRecord): ShadowAudioRecord.AudioRecordSource {
        val pcm = pcm16(System.getProperty("microphone.wav")?.let { File(it).readBytes() }, record.sampleRate)
        val started = System.nanoTime()
        var at = 0
        return object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Blocks until the sound of these bytes has passed, as a microphone does.
                val due = started + (at + size) * 500_000_000L / record.sampleRate - System.nanoTime()
                if (due > 0) Thread.sleep(due / 1_000_000)
                for (i in 0 until size) data[offset + i] = if (at + i < pcm.size) pcm[at + i] else 0
                at += size
                return size
            }
        }
    }

    /**
     * A point as a geocoding service names it: the hotspot of the server stand-in's sightings there
     * (within about 100 m) as its locality, else the country of the app's country list whose centre
     * is nearest.
     */
    private fun place(latitude: Double, longitude: Double): Address {
        fun places(file: String, key: String? = null): List<JSONObject> =
            File(file).readText().let { if (key == null) JSONArray(it) else JSONObject(it).getJSONArray(key) }
                .let { list -> (0 until list.length()).map { list.getJSONObject(it) } }
        fun JSONObject.distance() = hypot(getDouble("latitude") - latitude, getDouble("longitude") - longitude)
        val address = Address(java.util.Locale.getDefault())
        val hotspot = places("stubs/server/data/sightings.json", "hotspots").firstOrNull { it.distance() < 0.001 }
        if (hotspot != null) address.locality = hotspot.getString("name")
        else address.countryName = places("src/main/assets/country.json").minBy { it.distance() }.getString("name")
        return address
    }

    /** A PCM WAV (8 or 16 bit, any rate; the first channel) as 16-bit little-endian samples at [rate]; empty without one. */
    private fun pcm16(wav: ByteArray?, rate: Int): ByteArray {
        if (wav == null) return ByteArray(0)
        val header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
        var at = 12
        var channels = 1; var from = rate; var bits = 16
        while (at + 8 <= wav.size && header.getInt(at) != 0x61746164) { // "data"
            if (header.getInt(at) == 0x20746d66) { channels = header.getShort(at + 10).toInt(); from = header.getInt(at + 12); bits = header.getShort(at + 22).toInt() }
            at += 8 + header.getInt(at + 4)
        }
        val frame = channels * bits / 8
        val n = (wav.size - at - 8) / frame
        fun sample(i: Int): Int = (at + 8 + i.coerceAtMost(n - 1) * frame).let { p ->
            if (bits == 8) ((wav[p].toInt() and 0xff) - 128) shl 8 else header.getShort(p).toInt()
        }
        val out = ByteBuffer.allocate((n.toLong() * rate / from).toInt() * 2).order(ByteOrder.LITTLE_ENDIAN)
        while (out.hasRemaining()) {
            val t = out.position() / 2 * from.toDouble() / rate
            val i = t.toInt()
            out.putShort((sample(i) + (sample(i + 1) - sample(i)) * (t - i)).toInt().toShort())
        }
        return out.array()
    }

    /**
     * Saves a bird to the signed-in user's collection as the app does: the recognize message with a
     * picture of the species (on white) or, with [sound], its recording. The item's id.
     */
    fun identify(uid: String, sound: Boolean = false): Long {
        val file = if (sound) File("stubs/server/data/static/species/$uid.wav") else speciesPhoto(uid)
        val answer = ItemRepository.instance.uploadItemToSaveMethod(file, PhotoFrom.ALBUM, true, null, null, null,
            if (sound) DataType.AUDIO else DataType.IMAGE, file.extension, false).await()
        return (answer.data ?: throw AssertionError("not identified", answer.exception)).itemId
    }

    /** The species' picture drawn on white, as a photo file. */
    fun speciesPhoto(uid: String): File {
        val picture = javax.imageio.ImageIO.read(File("stubs/server/data/static/species/$uid.png"))
        val photo = java.awt.image.BufferedImage(picture.width, picture.height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        photo.createGraphics().apply { color = java.awt.Color.WHITE; fillRect(0, 0, photo.width, photo.height); drawImage(picture, 0, 0, null); dispose() }
        return File.createTempFile(uid, ".png").also { javax.imageio.ImageIO.write(photo, "png", it) }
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

/** The activity that the app started last, running. */
inline fun <reified T : androidx.fragment.app.FragmentActivity> started(): T {
    val intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
    org.junit.Assert.assertEquals(T::class.java.name, intent.component?.className)
    return org.robolectric.Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Takes over the handler of [url] and keeps the requests posted to it. */
@Suppress("UNCHECKED_CAST")
fun <T : RouteRequest<Boolean>> postedTo(url: String): List<T> {
    val posted = mutableListOf<T>()
    Router.register(object : RouteHandler<Boolean> {
        override fun getUrl() = url
        override fun execute(request: RouteRequest<Boolean>): Boolean {
            posted += request as T
            return true
        }
    })
    return posted
}
