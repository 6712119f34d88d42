/*
 * Callers set the format, record folder and listeners, then call start. stop ends the recording
 * and saves a file, while cancel ends it without saving. start opens the AudioRecord on the
 * caller's thread and hands reading, FFT and saving to a new thread. That thread keeps looping
 * only while the recording flag is set and its own session number is still the current one. These
 * volatile counters let a later start retire a thread that has not yet noticed stop, and let
 * cancel mark exactly one session as dropped.
 */
package com.zaldanor.audio.recorder

import android.annotation.SuppressLint
import android.app.Application
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.zaldanor.audio.recorder.recorder.RecordConfig
import com.zaldanor.audio.recorder.recorder.enums.RecordFormat
import com.zaldanor.audio.recorder.utils.FFTHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.hypot
import kotlin.math.log10

/**
 * Records the microphone (mono PCM through AudioRecord) on a thread of its own and, when stopped,
 * writes the recording to a file of the chosen format in the record folder. While it records, each
 * buffer's loudness in decibels goes to the FFT data listener (from an FFT of the buffer); the
 * finished file (null when nothing could be written) goes to the result listener, on the main
 * thread.
 */
class RecordManager private constructor() {
    companion object {
        /**
         * Created on the first getInstance call. lazy's default synchronized mode makes this a
         * single instance per process.
         */
        private val shared by lazy { RecordManager() }

        @JvmStatic
        fun getInstance(): RecordManager = shared
    }

    /**
     * start reads it once per recording for the AudioRecord, the buffer and the FFT size.
     * wavHeader reads it again when saving, so change it only between recordings.
     */
    val recordConfig = RecordConfig()
    /**
     * format and recordDir are read only in save, after the loop ends. Changing either during a
     * recording therefore affects that recording's file.
     */
    private var format = RecordFormat.WAV
    private var recordDir: String? = null
    private var fftDataListener: ((Double) -> Unit)? = null
    private var resultListener: ((File?) -> Unit)? = null
    /**
     * Every listener call is posted through this handler, so listeners run on the main thread and
     * may touch views.
     */
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var recording = false
    private var thread: Thread? = null
    /**
     * Incremented by each start. A recording thread keeps looping only while this still equals the
     * id it was given.
     */
    @Volatile
    private var session = 0
    /**
     * Set by cancel to the session to drop. The thread compares it with its own id once its loop
     * has ended.
     */
    @Volatile
    private var cancelledSession = 0

    fun init(application: Application, showLog: Boolean) {}

    fun changeFormat(format: RecordFormat) {
        this.format = format
    }

    fun changeRecordDir(dir: String) {
        recordDir = dir
    }

    fun setRecordFftDataListener(listener: (Double) -> Unit) {
        fftDataListener = listener
    }

    fun setRecordResultListener(listener: (File?) -> Unit) {
        resultListener = listener
    }

    @SuppressLint("MissingPermission")
    fun start() {
        // A second start while recording is ignored. A start after stop goes ahead even if the
        // previous thread is still finishing, and the new session number makes that thread exit.
        if (recording) return
        recording = true
        val id = ++session
        val config = recordConfig
        // If getMinBufferSize is larger than config.bufferSize, the AudioRecord gets the larger
        // buffer while each read still asks for bufferSize bytes. If it returns a negative error
        // code, maxOf falls back to config.bufferSize.
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, config.sampleRate, AudioFormat.CHANNEL_IN_MONO,
            config.encodingConfig, maxOf(config.bufferSize, AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_IN_MONO, config.encodingConfig))
        )
        // This is the number of samples per buffer: with the defaults, 2048 bytes / (16 / 8) =
        // 1024.
        val fft = FFTHelper(config.bufferSize / (config.realEncoding / 8))
        thread = Thread {
            val pcm = ByteArrayOutputStream()
            val buffer = ByteArray(config.bufferSize)
            record.startRecording()
            while (recording && session == id) {
                val read = record.read(buffer, 0, buffer.size)
                if (read <= 0) continue
                pcm.write(buffer, 0, read)
                // Only full reads are transformed, so each FFT gets exactly the sample count it
                // was sized for. Partial reads are still kept in the recording.
                if (read == buffer.size) fft.getTrunks(buffer, config) { _, reals, images ->
                    val peak = reals.indices.maxOf { hypot(reals[it], images[it]) }
                    // The loudest bin's magnitude is turned into decibels, with a floor of 0. A
                    // peak of 1000 gives 20 * 3 = 60 dB, and any peak below 1 gives 0.
                    val db = 20 * log10(maxOf(peak, 1.0))
                    main.post { fftDataListener?.invoke(db) }
                }
            }
            // Runs once the loop ends, whether by stop, cancel or a newer session, and frees the
            // microphone.
            record.stop()
            record.release()
            // Checked only after the loop, so a cancel made after this point no longer drops the
            // file.
            val dropped = cancelledSession == id
            val file = if (dropped) null else save(pcm.toByteArray())
            // A save that failed still reaches the listener, as null.
            if (!dropped) main.post { resultListener?.invoke(file) }
        }.apply { start() }
    }

    fun stop() {
        recording = false
    }

    /** Stops and drops the recording; the result listener is not called. */
    fun cancel() {
        cancelledSession = session
        recording = false
    }

    /**
     * Returns null when no record folder has been set or when creating or writing the file throws.
     */
    private fun save(pcm: ByteArray): File? = try {
        val dir = File(recordDir ?: return null).apply { mkdirs() }
        val file = File(dir, "record_${System.currentTimeMillis()}${format.extension}")
        file.outputStream().use { out ->
            if (format == RecordFormat.WAV) out.write(wavHeader(pcm.size))
            out.write(pcm)
        }
        file
    } catch (e: Exception) {
        null
    }

    /**
     * Builds the 44-byte little-endian WAV header for mono PCM. It holds the RIFF size 36 +
     * dataSize, a 16-byte fmt chunk with format 1 (PCM) and 1 channel, and then the data size. At
     * 16000 Hz and 16 bits, the byte rate is 16000 * 16 / 8 = 32000 and the block align is 2.
     */
    private fun wavHeader(dataSize: Int): ByteArray {
        val bits = recordConfig.realEncoding
        val byteRate = recordConfig.sampleRate * bits / 8
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(recordConfig.sampleRate); putInt(byteRate); putShort((bits / 8).toShort()); putShort(bits.toShort())
            put("data".toByteArray()); putInt(dataSize)
        }.array()
    }
}
