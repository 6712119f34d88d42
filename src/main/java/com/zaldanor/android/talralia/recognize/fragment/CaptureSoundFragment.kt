/*
 * Records a WAV clip from the microphone while showing a live waveform, an elapsed-time label and
 * a changing hint. Recordings that run longer than five seconds go to the shared view model for
 * recognition, and the screen then moves to the result screen. onStartRecordingEvent asks for
 * microphone permission, sets up the singleton RecordManager and starts a Timer that posts
 * MSG_TICK every TIME_PERIOD ms to a main-looper Handler. Each tick refreshes the label and hint,
 * and the hint logic stops recording by itself at 30 s. vm.isRecording() is the shared flag that
 * gates starting and stopping.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.RestoreRecordingStatusEvent
import com.zaldanor.android.talralia.recognize.databinding.LayoutCaptureBySoundBinding
import com.zaldanor.android.talralia.recognize.dialog.CaptureSoundGuideDialog
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.audio.recorder.RecordManager
import com.zaldanor.audio.recorder.recorder.enums.RecordFormat
import com.zaldanor.base.activity.showCustomSetPermissionDialog
import com.zaldanor.base.dialog.CenterToastDialog
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.FileHelper
import com.zaldanor.base.utils.StatusBarUtil
import com.zaldanor.base.utils.applyNavigationBarHeight
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.permission.callback.PermissionResultCallback
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.roundToInt

class CaptureSoundFragment
    : BaseFragment<LayoutCaptureBySoundBinding>() {

    companion object {
        private val TAG = CaptureSoundFragment::class.java.simpleName

        private const val MSG_TICK = 0x1
        private const val MSG_TIME_RESET = 0x2
    }

    // Tick interval in milliseconds, used both as the Timer period and to turn the tick count into
    // elapsed milliseconds.
    private val TIME_PERIOD: Long = 50

    // Non-null only between startRecording and stopRecording, which cancels it and clears the
    // field.
    private var mTimer: Timer? = null

    lateinit var vm: CoreViewModel

    // Set only at the end of initAudioRecorder, after a record directory was configured. If the
    // cache directory is missing it stays false, so startRecording tries the setup again.
    private var audioInitialized = false

    // To see if the operation that closes the current page is clicked.
    private var clickClose = false

    // Time when the recording was started.
    private var startRecordingTime: Long = 0L

    // Bound to the main looper so ticks posted from the Timer's background thread update views on
    // the UI thread.
    private val handler by lazy {
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {

            /**
             * Ticks since the last MSG_TIME_RESET, read and written only on the main thread.
             */
            var tickCount = 0

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_TICK -> {
                        // Each tick stands for TIME_PERIOD ms, so tick 250 shows 12500 ms. The
                        // counter restarts only on MSG_TIME_RESET.
                        val currentTime = tickCount * TIME_PERIOD
                        setRecordingHint(currentTime)
                        setRecordingTime(currentTime)
                        tickCount++
                    }
                    MSG_TIME_RESET -> {
                        tickCount = 0
                        setRecordingHint(0L)
                        setRecordingTime(0L)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_capture_by_sound

    // vm must be assigned before any start or stop event, because those read vm.isRecording().
    override fun doCreateView(savedInstanceState: Bundle?) {
        vm = getSharedViewModel(CoreViewModel::class.java)

        lifecycle.addObserver(binding.svFrequency)

        // Initialize UI.
        initView()

        // Listen to the close event.
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // The guide appears until it is first dismissed. Dismissing both stores the flag and asks
        // for the microphone, so later visits skip the dialog and permission is asked on the first
        // start instead.
        if (!PersistData.get("key_has_shown_capture_sound_guide", false)) {
            activity?.let {
                CaptureSoundGuideDialog(it, object : CaptureSoundGuideDialog.DialogCallback {
                    override fun onDismiss() {
                        requestAudioPermission()
                        PersistData.set("key_has_shown_capture_sound_guide", true)
                    }
                }).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    window?.setGravity(Gravity.BOTTOM)
                }.show()
            }
        }
    }

    private fun initView() {
        binding.root.findViewById<View>(R.id.bg_white).applyNavigationBarHeight(resources.getDimensionPixelSize(R.dimen.x384))

        setRecordingTime(0L)
        binding.tvRecordingHint.setText(R.string.sound_text_tap_to_start_recording)

        // Pads the close icon by the status bar height so it sits below the status bar.
        binding.ivClose.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
    }

    private fun initListener() {
        binding.ivClose.setSingleClickListener {
            logEvent("sound_record_close")
            // Makes onDestroyView cancel rather than stop, so the recording is thrown away instead
            // of uploaded.
            clickClose = true
            activity?.finish()
        }
    }

    // If permission is already held, the recorder is set up and action runs at once; otherwise
    // action runs only from onGetAllPermissions. Every path that grants permission sets the
    // recorder up again.
    private fun requestAudioPermission(action: () -> Unit = {}) {
        if (PermissionUtils.hasPermissions(
                activity as RuntimePermissionActivity,
                PermissionUtils.MICROPHONE
            )
        ) {
            initAudioRecorder()
            action()
            return
        }
        (activity as? RuntimePermissionActivity)?.apply {
            PermissionUtils.checkPermission(
                this,
                PermissionUtils.MICROPHONE,
                object : PermissionResultCallback {
                    // Each callback branch stores that the microphone permission has been asked
                    // for at least once.
                    override fun onPermissionNotGranted(vararg deniedPermissions: String): Boolean {
                        ToastUtils.showShort(R.string.text_permission_denied_try_after)
                        PersistData.set("key_has_requested_audio_permission", true)
                        return true
                    }

                    override fun onGetAllPermissions() {
                        initAudioRecorder()
                        action()
                        PersistData.set("key_has_requested_audio_permission", true)
                    }

                    // Shows a dialog that points the user to the settings screen for the
                    // microphone permission.
                    override fun showPermissionsRationale(vararg permissions: String): Boolean {
                        (activity as RuntimePermissionActivity).showCustomSetPermissionDialog(
                            ResUtils.getString(
                                R.string.text_set_permission_in_settings,
                                ResUtils.getString(R.string.text_microphone_permission)
                            )
                        )
                        PersistData.set("key_has_requested_audio_permission", true)
                        return true
                    }
                }
            )
        }
    }

    // Init audio recorder.
    private fun initAudioRecorder() {
        // The singleton is initialised again and its listeners are replaced on each call, so the
        // latest fragment's callbacks are the ones used.
        RecordManager.getInstance().apply {
            init(AppContext.peekContext().applicationContext as Application, false)
            changeFormat(RecordFormat.WAV)
            // Check if the external cache directory can be accessed.
            val recordDir = activity?.externalCacheDir?.toString()
            // Returning here leaves the listeners unset and audioInitialized false.
            if (recordDir?.isNotEmpty() == true) {
                changeRecordDir(recordDir)
            } else {
                LogUtils.e("Cannot access to the external cache directory")
                return
            }

            // Configure the wave view with the byte rate and the buffer size of the recorder.
            binding.svFrequency.setConfig(
                recordConfig.sampleRate * (max(recordConfig.realEncoding, 8)) / 8,
                recordConfig.bufferSize
            )

            // The byte rate given above is sampleRate times bits divided by 8, with the bits
            // floored at 8; for example 16000 Hz at 16 bits gives 32000 bytes per second.
            setRecordFftDataListener {
                LogUtils.i("RecordTest onDbData db = $it")
                // Change the volume to a reasonable range.
                binding.svFrequency.addAmplitude(it / 100)
            }
            // Posts the restore event and resets the time and hint before looking at the file, so
            // the display is cleared even when no file was produced.
            setRecordResultListener {
                EventBus.getDefault().post(RestoreRecordingStatusEvent())
                handler.sendEmptyMessage(MSG_TIME_RESET)

                if (it == null) {
                    ToastUtils.showShort("Cannot save the recording data")
                    return@setRecordResultListener
                }

                // Length is measured by wall clock from startRecordingTime. For example, a stop at
                // 4.9 s shows the short-recording notice, while the automatic stop at 30 s
                // uploads.
                if (System.currentTimeMillis() - startRecordingTime > 5000L) {
                    uploadRecordFile(it)
                } else {
                    logEvent("sound_record_not_enough")
                    CenterToastDialog.showToast(
                        context,
                        null,
                        null,
                        R.string.sound_text_recording_hint1,
                        0
                    )
                }
            }
            audioInitialized = true
        }
    }

    // Start recording.
    private fun startRecording() {
        // Everything below runs only once permission is granted; on denial nothing starts and
        // isRecording stays false.
        requestAudioPermission {
            if (!audioInitialized) {
                initAudioRecorder()
            }
            RecordManager.getInstance().start()
            vm.isRecording().value = true
            binding.svFrequency.reset()
            startRecordingTime = System.currentTimeMillis()

            // The first run has zero delay, so tick 0 shows 00:00.00 with the tap-to-start hint,
            // and tick 1 shows 50 ms.
            mTimer = Timer()
            mTimer?.run {
                schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(MSG_TICK)
                    }
                }, 0, TIME_PERIOD)
            }
        }
    }

    // Stop/Cancel recording.
    @Suppress("BooleanMethodIsAlwaysInverted")
    private fun stopRecording(cancel: Boolean = false) {
        // Cancel discards the recording; stop finalises it and leads to the result listener.
        if (cancel) {
            RecordManager.getInstance().cancel()
        } else {
            RecordManager.getInstance().stop()
        }
        vm.isRecording().value = false
        mTimer?.run {
            cancel()
            mTimer = null
        }
        // Resets tickCount so the next recording counts from zero.
        handler.sendEmptyMessage(MSG_TIME_RESET)
        logEvent("sound_record_stop")
    }

    // Example: 12500 ms gives second 12, millSec 500 and hundredths 50, shown as "00:12.50". The
    // minutes field is always 0, which is enough because recording stops at 30 s.
    internal fun setRecordingTime(time: Long) {
        val second = time / 1000
        val millSec = time % 1000
        binding.tvRecordingTime.text = String.format("%02d:%02d.%02d", 0, second, millSec / 10)

        if (time != 0L) {
            binding.tvRecordingTime.setTextColor(ResUtils.getColor(R.color.White))
            binding.tvRecordingTime.setBackgroundResource(R.drawable.shape_rect_solid_theme_r_100)
        } else {
            binding.tvRecordingTime.setTextColor(ResUtils.getColor(R.color.Black))
            binding.tvRecordingTime.setBackgroundResource(R.drawable.shape_rect_solid_white_r_100)
        }
    }

    internal fun setRecordingHint(period: Long) {
        // 0 ms is the idle state. After that the hint changes at 5 s and 25 s, and from 25 s it
        // shows a countdown.
        when (period) {
            0L -> {

                binding.tvRecordingHint.setText(R.string.sound_text_tap_to_start)
            }
            in 1 until 5000L -> {
                binding.tvRecordingHint.setText(R.string.sound_text_recording_hint1)
            }
            in 5000L until 25000L -> {
                binding.tvRecordingHint.setText(R.string.sound_text_recording_hint2)
            }
            in 25000L until 30000L -> {
                // Remaining seconds until the automatic stop.
                binding.tvRecordingHint.text = ResUtils.getString(
                    R.string.sound_text_recording_hint3,
                    ((30000 - period) / 1000.0).roundToInt().toString()
                )
            }
            else -> {
                // Reached at tick 600 (30000 ms). The stop is not a cancel, so the result listener
                // receives a file older than five seconds and uploads it.
                if (period >= 30000L) {
                    stopRecording(false)
                }
            }
        }
    }


    // The view model fields are filled before the upload and navigation so the result screen can
    // read the type, file and waveform image.
    private fun uploadRecordFile(file: File) {
        LogUtils.d(file.absolutePath)
        vm.captureType = CaptureDataType.TYPE_SOUND
        vm.recordFile = file
        // Save visualization graph data.
        vm.rawImageUri = (
            Uri.fromFile(
                FileHelper.cacheImageFile(binding.svFrequency.getWaveBitmap())
            )
        )
        vm.uploadRecordingToRecognize(file)

        navigate(R.id.result_fragment)
    }

    // A null isRecording value does not start recording, because only an explicit false passes the
    // check. Any exception raised while starting is logged and shown as a toast.
    fun onStartRecordingEvent() {
        try {
            if (vm.isRecording().value == false) {
                logEvent("sound_record_start")
                vm.addRecognizeCount()
                startRecording()
            }
        } catch (e: Throwable) {
            LogUtils.e("Cannot start recording: ${e.message}")
            ToastUtils.showShort("Cannot start recording")
        }
    }

    // Only an explicit true stops, so a repeated stop event does nothing.
    fun onStopRecordingEvent() {
        if (vm.isRecording().value == true) {
            stopRecording()
        }
    }


    // Runs whatever the recording state, sending stop or cancel to the recorder and logging the
    // stop event even when nothing was being recorded.
    override fun onDestroyView() {
        // Discard the recording when the page was closed by the user.
        stopRecording(clickClose)

        super.onDestroyView()
    }
}
