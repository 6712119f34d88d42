package com.zaldanor.android.talralia.recognize.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.media.audiofx.Visualizer
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.webview.WebViewOpenRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentDisplayRecordBinding
import com.zaldanor.android.ui.base.ContainerActivity
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.audio.recorder.utils.DbHelper
import com.zaldanor.base.activity.showCustomSetPermissionDialog
import com.zaldanor.base.dialog.CenterToastDialog
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.StatusBarUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.Copyright
import com.zaldanor.media.player.IMediaPlayer
import com.zaldanor.network.ApiServer
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.permission.callback.PermissionResultCallback
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.FileDataSource
import kotlin.math.max
import okhttp3.OkHttpClient

@SuppressLint("LongLogTag")
class RecordPlayingFragment
    : BaseFragment<FragmentDisplayRecordBinding>() {
    companion object {
        private const val TAG = "RecordPlayingFragment"

        private const val RECORD_PATH = "arg_record_path"
        private const val RECORD_COPYRIGHT = "arg_record_copyright"

        fun open(context: Context, soundLink: String?, copyright: Copyright? = null) {
            if (!soundLink.isNullOrEmpty()) {
                ContainerActivity.open(RecordPlayingFragment::class.java)
                    .put(RECORD_PATH, soundLink)
                    .put(RECORD_COPYRIGHT, copyright)
                    .launch(context)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_display_record

    // Intended play state that the play button toggles and the player callbacks update; it is
    // separate from playerInstance.isPlaying.
    private var isPlaying: Boolean = false
    private var visualizer: Visualizer? = null

    private var recordPath: String = ""
    private var copyright: Copyright? = null

    // Turns each captured waveform into a level for the wave view.
    val dbHelper = DbHelper()

    // Created and reset when the fragment is constructed, before any Context exists; init in
    // doCreateView supplies the context later.
    private val playerInstance: IMediaPlayer = IMediaPlayer().apply {
        reset()
    }

    @SuppressLint("MissingPermission")
    override fun doCreateView(savedInstanceState: Bundle?) {
        arguments?.run {
            // A missing argument gives an empty string, which the check below treats as nothing to
            // play.
            recordPath = getString(RECORD_PATH, "")
            copyright = getSerializable(RECORD_COPYRIGHT) as? Copyright
        }
        if (recordPath.isEmpty()) {
            // navigateUp returning false means there is nothing to go back to, so the hosting
            // activity is closed instead.
            if (!navigateUp()) activity?.finish()
            return
        }

        context?.let {
            // startsWith("http") matches both http and https links, and these get the reflected
            // OkHttpClient, which is itself null if reflection fails; local paths pass null.
            playerInstance.init(
                it, if (recordPath.startsWith("http")) getOkHttpClient()
                else null
            )
            initView()
            initListener()
            tryGettingPermissionAndInit()
            binding.llCopyrightsContainer.applyNavigationBarPadding()
        } ?: run {
            ToastUtils.showShort("Context is Null, so player cannot be initialized")
            if (!navigateUp()) activity?.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any activity result re-runs the permission check, so a permission granted meanwhile
        // leads to loading; when it is already held, the whole callback, visualizer and source
        // setup runs again.
        tryGettingPermissionAndInit()
    }

    // Reuses the network module's internal client through its lazy delegate field
    private fun getOkHttpClient(): OkHttpClient? {
        try {
            // A Kotlin `by lazy` property keeps its Lazy in a backing field named with the
            // $delegate suffix; the companion object is passed as the receiver.
            val internalHttpClientDelegate = ApiServer::class.java.getDeclaredField("internalHttpClient\$delegate")
            internalHttpClientDelegate.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val internalHttpClient = (internalHttpClientDelegate.get(ApiServer.Companion) as Lazy<OkHttpClient>)
            // Reading value creates the client on first access if it was not built yet.
            return internalHttpClient.value
        } catch (e: Exception) {
            // Any failure, such as a missing field or a failed cast, ends in a null return; the
            // stack trace is logged only in debug mode.
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
        return null
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        formatCopyright(copyright)?.let {
            binding.llCopyrightsContainer.visibility = View.VISIBLE
            binding.tvCopyrightInfo.text = it
            binding.tvCopyrightInfo.movementMethod = LinkMovementMethod.getInstance()
        } ?: run {
            binding.llCopyrightsContainer.visibility = View.GONE
        }
        setFormattedTime(binding.tvPlayingTime, 0L)

        // Top padding equal to the status bar height keeps the back icon below the status bar.
        binding.ivBack.setPadding(0, StatusBarUtil.statusBarHeight, 0, 0)
    }

    private fun initListener() {
        binding.ivBack.setSingleClickListener {
            logEvent("sound_play_close")
            if (!navigateUp()) activity?.finish()
        }
        binding.ivAudioBtn.setSingleClickListener {
            // The flag flips before the call, so the next tap picks the opposite action.
            if (isPlaying) {
                isPlaying = false
                pausePlaying()
            } else {
                isPlaying = true
                startPlaying()
            }
        }
    }

    private fun initVisualizer() {
        val player = playerInstance.player
        player?.run {
            // The Visualizer attaches to the player's audio session; if the player is null it
            // stays null, and every later safe call on it is skipped.
            visualizer = Visualizer(audioSessionId)
        }

        // Capture size may only be changed while the Visualizer is disabled; index 1 of
        // getCaptureSizeRange is the largest size.
        visualizer?.setEnabled(false)
        visualizer?.captureSize = Visualizer.getCaptureSizeRange()[1]
        // Registered at half the maximum capture rate, with waveform capture on and FFT off, so
        // only onWaveFormDataCapture gets data.
        visualizer?.setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
            override fun onWaveFormDataCapture(
                visualizer: Visualizer,
                waveform: ByteArray?,
                samplingRate: Int
            ) {
                if (waveform != null) {
                    player?.audioFormat?.apply {
                        // max(pcmEncoding, 1) avoids dividing by zero; for example maxInputSize
                        // 4096 and pcmEncoding 2 give 2048.
                        binding.waveView.setConfig(sampleRate, maxInputSize / max(pcmEncoding, 1))
                    }
                    val db = dbHelper.getDbFromMediaPlayer(waveform)

                    // The level is divided by 100 before the wave view adds it.
                    binding.waveView.addAmplitude(db / 100)
                }
            }

            override fun onFftDataCapture(
                visualizer: Visualizer,
                bytes: ByteArray,
                samplingRate: Int
            ) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false)
    }

    private fun addDataSource() {
        LogUtils.e("record path : $recordPath")
        // The progress shown after this call is hidden in onFinishPrepare or onException.
        playerInstance.setResource(recordPath)
    }

    private fun initCallback() {
        playerInstance.setCallback(object : IMediaPlayer.MediaPlayerCallback {
            // Playback starts by itself once loading finishes, and isPlaying is set so the next
            // tap pauses.
            override fun onFinishPrepare() {
                super.onFinishPrepare()
                hideProgress()
                LogUtils.d("Resource loaded ready")
                isPlaying = true
                playerInstance.play()
            }

            override fun onStart() {
                LogUtils.e("Audio playing started")
                binding.ivAudioBtn.setImageResource(R.drawable.icon_audio_playing)

                logEvent("sound_play_start")
                // The visualizer is enabled only once playback has started, so captures follow the
                // actual audio.
                visualizer?.enabled = true
            }

            override fun onProgress(playerStatus: Int, currentDuration: Long, wholeDuration: Long) {
                // The displayed time changes only while the player is in STATE_READY. The value
                // passed in as currentDuration is what is shown.
                if (playerStatus == Player.STATE_READY) {
                    // Example: 83456 ms shows as 01:23.45.
                    setFormattedTime(binding.tvPlayingTime, currentDuration)
                }
            }

            override fun onPause() {
                logEvent("sound_play_stop")
                binding.ivAudioBtn.setImageResource(R.drawable.icon_audio_pause)
                // The visualizer stays enabled only while the player still reports playing.
                visualizer?.enabled = playerInstance.isPlaying
            }

            override fun onFinishPlaying() {
                LogUtils.e("finishing playing")
                visualizer?.enabled = false
                // Resetting the flag makes the next tap go through startPlaying, which clears the
                // wave view when the state is ENDED.
                isPlaying = false
                binding.ivAudioBtn.setImageResource(R.drawable.icon_audio_pause)

                logEvent("sound_play_resume")
            }

            override fun onException(e: Exception) {
                e.printStackTrace()
                hideProgress()
                // Only a file source failure, seen as the cause, closes the screen with a toast;
                // any other error is just logged and the screen stays.
                if (e.cause is FileDataSource.FileDataSourceException) {
                    LogUtils.e("cannot find the data source: " + e.message)
                    CenterToastDialog.showToast(context, null, null, "Data Source Error", 0)
                    if (!navigateUp()) activity?.finish()
                } else {
                    LogUtils.e(e.message)
                }
            }
        })
    }

    private fun startPlaying() {
        // Playback needs the microphone permission, as the Visualizer does; without it the request
        // flow runs again instead.
        if (PermissionUtils.hasPermissions(activity, PermissionUtils.MICROPHONE)) {
            playerInstance.player?.let { player ->
                if (player.playbackState == Player.STATE_ENDED) {
                    binding.waveView.reset()
                }
            }
            playerInstance.play()
        } else {
            tryGettingPermissionAndInit()
        }
    }

    // Every branch sets key_has_requested_audio_permission to true, whether the permission is
    // granted, denied or explained.
    private fun tryGettingPermissionAndInit() {
        val permissionGranted = PermissionUtils.hasPermissions(activity, PermissionUtils.MICROPHONE)
        if (!permissionGranted) {
            (activity as? RuntimePermissionActivity)?.let {
                PermissionUtils.checkPermission(
                    it, PermissionUtils.MICROPHONE, object : PermissionResultCallback {
                        override fun onGetAllPermissions() {
                            initCallback()
                            initVisualizer()
                            addDataSource()
                            showProgress()

                            PersistData.set("key_has_requested_audio_permission", true)
                        }

                        override fun onPermissionNotGranted(vararg permissions: String): Boolean {
                            ToastUtils.showShort(R.string.text_permission_denied_try_after)
                            PersistData.set("key_has_requested_audio_permission", true)
                            return true
                        }

                        override fun showPermissionsRationale(vararg permissions: String): Boolean {
                            // The settings message fills the microphone permission name into a
                            // template and is shown in a dialog on the activity.
                            val message: String =
                                ResUtils.getString(
                                    R.string.text_set_permission_in_settings,
                                    ResUtils.getString(R.string.text_microphone_permission)
                                )
                            (activity as RuntimePermissionActivity).showCustomSetPermissionDialog(message)
                            PersistData.set("key_has_requested_audio_permission", true)
                            return true
                        }
                    })
            }
        } else {
            PersistData.set("key_has_requested_audio_permission", true)
            // The callback is registered before the source is set, so events from loading reach
            // it; the visualizer needs the player's session.
            initCallback()
            initVisualizer()
            addDataSource()
            showProgress()
        }
    }

    private fun pausePlaying() {
        playerInstance.pause()
        visualizer?.enabled = false
    }

    private fun setFormattedTime(view: TextView, time: Long) {
        val text = formatTime(time)
        view.text = text
        // The text colour is set, then a linear gradient shader runs from x 0 to the measured text
        // width, clamped beyond it.
        view.setTextColor(Color.parseColor("#F2629E"))

        val textWidth = view.paint.measureText(text)
        view.paint.shader = LinearGradient(
            0f, 0f, textWidth, view.textSize,
            intArrayOf(Color.parseColor("#F2629E"), Color.parseColor("#B161D9")),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    private fun formatTime(time: Long): String {
        // Minutes are not capped, so 100 minutes or more print three digits; milliseconds are cut
        // to hundredths, for example 456 becomes 45.
        val minutes = (time / 1000) / 60
        val second = (time / 1000) % 60
        val milliSecond = time % 1000
        return String.format("%02d:%02d.%02d", minutes, second, milliSecond / 10)
    }

    private fun formatCopyright(copyright: Copyright?): SpannableStringBuilder? {
        copyright ?: return null

        val author = copyright.author
        val license = copyright.license

        if (author.isNullOrEmpty() && license.isNullOrEmpty()) {
            return null
        }

        val content = if (!author.isNullOrEmpty() && !license.isNullOrEmpty()) {
            ResUtils.getString(R.string.sound_text_sound_copyright_template, author, license)
        } else if (author.isNullOrEmpty() && !license.isNullOrEmpty()) {
            ResUtils.getString(R.string.sound_text_sound_copyright_liscense, license)
        }else if (!author.isNullOrEmpty() && license.isNullOrEmpty()) {
            ResUtils.getString(R.string.sound_text_sound_copyright_author, author)
        } else {
            //never come here
            ""
        }

        val spannableString = SpannableStringBuilder(content)
        author?.let {
            // Only the first place the author text occurs gets the link and colour, and only when
            // that text is found and authorlink is not empty.
            val authorIndex = spannableString.indexOf(it)
            if (authorIndex != -1 && !copyright.authorlink.isNullOrEmpty()) {
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebViewOpenRequest(
                                copyright.authorlink ?: "",
                                copyright.author ?: ""
                            ).post()
                        }
                    },
                    authorIndex,
                    authorIndex + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(ResUtils.getColor(R.color.LightGray)),
                    authorIndex,
                    authorIndex + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        license?.let {
            // The license is styled the same way, linking to certUrl, and only when certUrl is not
            // empty.
            val licenseIndex = spannableString.indexOf(it)
            if (licenseIndex != -1 && !copyright.certUrl.isNullOrEmpty()) {
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebViewOpenRequest(
                                copyright.certUrl ?: "",
                                copyright.license ?: ""
                            ).post()
                        }
                    },
                    licenseIndex,
                    licenseIndex + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(ResUtils.getColor(R.color.LightGray)),
                    licenseIndex,
                    licenseIndex + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableString
    }

    override fun onPause() {
        super.onPause()
        // Audio stops when the fragment pauses; isPlaying is not changed here.
        playerInstance.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerInstance.pause()
        // The player is paused, reset and released in that order; the visualizer is disabled
        // before its release.
        playerInstance.reset()
        playerInstance.release()
        visualizer?.enabled = false
        visualizer?.release()
    }
}
