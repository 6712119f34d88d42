/*
 * Shows the captured photo or recording while it is sent for recognition, slides the raw image up
 * and the result list into view, and runs a shrinking mask as a progress bar. Observers registered
 * in onCreate receive RecognizeMessage and RecognizeSampleMessage results from CoreViewModel. A
 * result with names is stored in the view model before navigating on, an empty result shows a
 * retake view, and a failure shows an error view with a retry button. The isRecognizing flag links
 * these results to the opening animation. Leaving resets the view model and finishes the activity,
 * restarting capture when the retake flag is set.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.animation.doOnCancel
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.zaldanor.android.s3uploader.s3.AwsFileUploader
import com.zaldanor.android.base.aws.s3.Scope
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.coreflow.IFileUploader
import com.zaldanor.android.talralia.instructions.InstructionUtils
import com.zaldanor.android.talralia.recognize.CoreActivity
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.adapter.ResultItemAdapter
import com.zaldanor.android.talralia.recognize.databinding.FragmentResultBinding
import com.zaldanor.android.talralia.recognize.databinding.IdentifyErrorViewBinding
import com.zaldanor.android.talralia.recognize.databinding.IdentifyingViewBinding
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.databinding.EmptyViewBinding
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.EngineVersionManager
import com.zaldanor.base.utils.StatusBarUtil
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.widget.ImageViewerFragment
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSampleMessage
import com.zaldanor.network.model.Status
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.device.NetworkUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import com.zaldanor.utils.ui.ViewUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultFragment : BaseFragment<FragmentResultBinding>() {

    companion object {
        private const val TAG = "ResultFragment"
    }


    override fun getLayoutId() = R.layout.fragment_result

    /**
     * Set only by retake() and read by quitPage(), which decides between restarting capture and
     * returning RESULT_OK, then clears it.
     */
    private var retake = false

    /**
     * Lazily fetched view model holding the capture type, raw image URI or recording file, and the
     * name, probability and id fields this fragment fills.
     */
    internal val vm by lazy { getSharedViewModel(CoreViewModel::class.java) }
    /**
     * Kept so stopScanAnim can cancel the running mask animation; each startScanAnim replaces it.
     */
    private var scanAnim: ObjectAnimator? = null

    private val adapter: ResultItemAdapter by lazy { ResultItemAdapter(null) }

    /**
     * The three lazy bindings are inflated against the list without attaching and are swapped in
     * as the adapter's empty view: progress, no result with instructions, and network error. Being
     * fragment fields, they outlive a recreated view.
     */
    private val identifyingViewBinding: IdentifyingViewBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.identifying_view, binding.rv, false)
    }

    private val identifyRetakeViewBinding: IdentifyErrorViewBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.identify_error_view, binding.rv, false)
    }

    private val identifyErrorViewBinding: EmptyViewBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.empty_view,
            binding.rv,
            false
        )
    }

    /**
     * Starts true because recognition is already in flight when the page opens; every result
     * callback clears it, and retries set it again before uploading.
     */
    internal var isRecognizing = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        // Back press goes through goBack, not retake, so the activity finishes with RESULT_OK
        // instead of reopening capture.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            goBack()
        }
        // Observers use the fragment as owner and are added in onCreate, so they are registered
        // once per fragment instance, not per view.
        addSubscriptions()
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        initView()

        initCoreFlow()

        binding.rv.applyNavigationBarPadding()
    }

    private fun initCoreFlow() {
        // Sound captures have no image to upload, so neither the uploader nor the error observer
        // is installed for them.
        if (vm.captureType == CaptureDataType.TYPE_SOUND) {
            return
        }

        vm.coreFlow.setFileUploader(object : IFileUploader {
            // Uploads the original image to S3 in the item scope; only a non-empty URL is reported
            // back to the view model with the local path.
            override fun uploadOriginFile(itemId: Long, file: File, sha1: String) {
                AwsFileUploader.uploadImageFile(
                    file.absolutePath,
                    Scope.ITEM.value,
                    object : AwsFileUploader.ResultListener {
                        override fun onError(msg: String?) {
                            LogUtils.e(msg)
                        }

                        override fun onSuccess(url: String?) {
                            LogUtils.e("The image uploaded to: ", url)
                            if (!url.isNullOrEmpty()) {
                                vm.uploadOriginalImage(
                                    itemId,
                                    url,
                                    file.absolutePath
                                )
                            }
                        }
                    })
            }

            override fun uploadDetectOriginFile(itemId: Long, file: File, sha1: String) {
                AwsFileUploader.uploadImageFile(
                    file.absolutePath,
                    Scope.ITEM.value,
                    object : AwsFileUploader.ResultListener {
                        override fun onError(msg: String?) {
                            LogUtils.e(msg)
                        }

                        // The URL is sent to the server on an IO coroutine; the resource is only
                        // logged, and a null resource falls into the empty else branch.
                        override fun onSuccess(url: String?) {
                            if (!url.isNullOrEmpty()) {
                                LogUtils.e("The origin image uploaded to: ", url)
                                lifecycleScope.launch(Dispatchers.IO) {
                                    val resource = vm.uploadDetectOriginImage(itemId, url, sha1)
                                    when (resource?.status) {
                                        Status.SUCCESS -> {
                                            LogUtils.e(
                                                "Uploading Detect Raw image Successfully!.."
                                            )
                                        }
                                        Status.ERROR -> {
                                            LogUtils.e("Fail to uploading Detect Raw image..")
                                        }
                                        else -> {}
                                    }
                                }

                            }
                        }
                    })
            }
        })

        // Errors arriving while the fragment is not resumed are ignored. With a network connection
        // the error is treated as no result and shows the retake view; offline it shows the retry
        // view.
        vm.coreFlow.throwable.observe(viewLifecycleOwner) {
            it?.let {
                if (!isResumed) {
                    return@observe
                }
                LogUtils.e("ResultFragment error: $it")
                if (NetworkUtils.isConnected()) {
                    onUploadSuccess(true)
                } else {
                    onUploadFailed()
                }
            }
        }
    }

    private fun initView() {
        // Header height is set to the status bar height so the content starts below it.
        binding.vHeader.layoutParams!!.height = StatusBarUtil.getStatusBarHeight()
        // Without a raw image URI the image is not loaded and startOpenAnim is never called, so
        // the list stays below the screen.
        getRawImageUri()?.let {
            LogUtils.d(TAG, "set ${it.path} to ivImage")
            val startTs = System.currentTimeMillis()
            Glide.with(this).load(it).into(binding.ivRaw)
            // The IO hop only measures elapsed time; startOpenAnim runs back on the main thread
            // and does not wait for Glide to finish loading.
            lifecycleScope.launch(Dispatchers.IO) {
                LogUtils.d(TAG, "end ts: ${System.currentTimeMillis() - startTs}")
                withContext(Dispatchers.Main) {
                    LogUtils.d(
                        TAG,
                        "set Image bitmap ts: ${System.currentTimeMillis() - startTs}"
                    )
                    startOpenAnim()
                }
            }
        }
        binding.ivBack.setSingleClickListener(delay = 600, action = {
            logEvent("identifying_back_click")
            retake()
        })
        binding.llRetake.setSingleClickListener(delay = 600, action = {
            logEvent("identifying_retake")
            retake()
        })
        // The list is 70% of the screen tall and pushed down by a full screen height. With a 2000
        // px screen it is 1400 px tall at margin 2000; the open animation moves it up 1400, so it
        // fills 600 to 2000.
        val listLayoutParams = FrameLayout.LayoutParams(-1, -1)
        listLayoutParams.height = (AppViewModel.SCREEN_HEIGHT * 0.7).toInt()
        listLayoutParams.topMargin = AppViewModel.SCREEN_HEIGHT
        binding.rv.layoutParams = listLayoutParams
        adapter.bindToRecyclerView(binding.rv)
        binding.rv.layoutManager = object : LinearLayoutManager(context) {}
        adapter.openLoadAnimation(3)

        identifyRetakeViewBinding.llInstructionRetake.setSingleClickListener {
            logEvent("result_no_result_retake")
            retake()
        }
        // Marks fromIdentifyAnyway so a later success logs an extra event. Photo and birding
        // captures re-upload the raw image with the progress view and scan restored; other types
        // re-upload the recording from the back camera. With no file, the page falls back to
        // retake.
        identifyRetakeViewBinding.tvIdentifyAnyway.setSingleClickListener {
            logEvent("identifying_continueidentify_click")

            vm.fromIdentifyAnyway = true
            if (vm.captureType == CaptureDataType.TYPE_PHOTO || vm.captureType == CaptureDataType.TYPE_BIRDING_CAMERA) {
                vm.rawImageUri?.toFile()?.let {
                    adapter.setEmptyView(identifyingViewBinding.root)
                    startScanAnim()
                    isRecognizing = true
                    vm.uploadItemToRecognize(it, vm.photoFrom, true)
                } ?: retake()
            } else {
                vm.recordFile?.let {
                    vm.uploadRecordingToRecognize(
                        it,
                        PhotoFrom.BACK_CAMERA,
                        true,
                        true
                    )
                } ?: retake()
            }
        }

        // Cleared first because the binding survives view recreation, so each initView would
        // otherwise append the instructions again.
        identifyRetakeViewBinding.llTips.removeAllViews()
        for (item in InstructionUtils.getInstructionData()) {
            var itemView =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_instructions_item_layout, null)
            itemView.findViewById<TextView>(R.id.tv_instruction_text).text =
                "${item.index}. ${ResUtils.getString(item.text)}"
            var imageView = itemView.findViewById<ImageView>(R.id.iv_instructions_image)
            Glide.with(this).load(item.image).into(imageView)
            identifyRetakeViewBinding.llTips.addView(
                itemView
            )
        }

        // Retry restores the progress view and scan animation, then re-uploads the same capture; a
        // missing file leads to retake.
        identifyErrorViewBinding.btn.setSingleClickListener(delay = 600, action = {
            logEvent("photograph_no_networking_retry")
            // A sound capture re-uploads its recording as a sound.
            val sound = vm.captureType == CaptureDataType.TYPE_SOUND
            (if (sound) vm.recordFile else vm.rawImageUri?.toFile())?.let {
                adapter.setEmptyView(identifyingViewBinding.root)
                startScanAnim()
                isRecognizing = true
                if (sound) vm.uploadRecordingToRecognize(it) else vm.uploadItemToRecognize(it, vm.photoFrom)
            } ?: retake()
        })

        // The adapter has no data yet, so this progress view is what the list shows while
        // recognition runs.
        adapter.setEmptyView(identifyingViewBinding.root)
        // Tapping the raw image opens it in a full-screen viewer; without a URI the tap does
        // nothing.
        binding.ivRaw.setSingleClickListener(delay = 600L, action = {
            logEvent("identifying_raw_image")
            val imageUri = getRawImageUri() ?: return@setSingleClickListener
            ImageViewerFragment.open(context, arrayListOf(imageUri))
        })
    }

    private fun addSubscriptions() {
        vm.getObservable(RecognizeMessage::class.java).observe(this) {
            ResponseUtil.handleResult(it, object :
                DefaultResponseHandler<RecognizeMessage?>() {
                override fun success(data: RecognizeMessage?) {
                    super.success(data)
                    // Logs the time in milliseconds since vm.detectionStartTime as the
                    // detection-to-result duration.
                    logEvent("det_to_identify_result", bundleOf("time" to (System.currentTimeMillis() - vm.detectionStartTime)))
                    isRecognizing = false
                    if (data == null) {
                        ToastUtils.showShort(R.string.text_upload_failed)
                        onUploadFailed()
                        return
                    }

                    LogUtils.d("RecognizeMessage Requested Successfully!")

                    val uuid = data.itemId
                    val cmsNameList = data.cmsNames
                    val probabilityList = data.probabilities
                    EngineVersionManager.setEngineVersion(data.engineVersions)
                    vm.isSample = false

                    if (vm.fromIdentifyAnyway) {
                        logEvent(
                            "identify_continueidentifyrecorditem_click",
                            logEventBundleOf("id" to uuid)
                        )
                    }
                    // An empty name list means nothing was recognized, so the retake view is shown
                    // and no upload or navigation happens.
                    if (cmsNameList.isEmpty()) {
                        onUploadSuccess(true)
                        return
                    }
                    // Starts the original image upload, then replaces the view model's lists and
                    // id before navigating, so the next screen reads this result, not a previous
                    // one.
                    uploadItemOriginalImage(uuid)
                    vm.cmsNameList.clear()
                    vm.cmsNameList.addAll(cmsNameList)
                    vm.probabilityList.clear()
                    vm.probabilityList.addAll(probabilityList)
                    // An empty probability list saves 0.0 as the top confidence.
                    saveConfidence(probabilityList.firstOrNull() ?: 0.0)
                    vm.uuid = uuid
                    onUploadSuccess(false)
                }

                override fun error(e: Throwable?) {
                    super.error(e)
                    isRecognizing = false
                    e?.printStackTrace()
                    LogUtils.e("RecognizeMessage Requested Failure!: \n" + e?.message)
                    onUploadFailed()
                }
            })


        }

        // A sample result has one name at probability 1.0 and marks isSample, which keeps it out
        // of the own-recognition count. Navigation is delayed 1200 ms on the main looper.
        vm.getObservable(RecognizeSampleMessage::class.java).observe(this) {
            ResponseUtil.handleResult(it, object :
                DefaultResponseHandler<RecognizeSampleMessage?>() {
                override fun success(data: RecognizeSampleMessage?) {
                    super.success(data)
                    isRecognizing = false
                    if (data == null) {
                        ToastUtils.showShort(R.string.text_upload_failed)
                        onUploadFailed()
                        return
                    }

                    LogUtils.d("RecognizeSampleMessage Requested Successfully!")
                    vm.isSample = true
                    vm.cmsNameList.clear()
                    vm.cmsNameList.add(data.cmsName)
                    vm.probabilityList.clear()
                    vm.probabilityList.add(1.0)
                    vm.uuid = data.itemId
                    vm.sampleImageUrl = data.sampleImageUrl
                    Handler(Looper.getMainLooper()).postDelayed({ onUploadSuccess(false) }, 1200)
                }

                override fun error(e: Throwable?) {
                    super.error(e)
                    isRecognizing = false
                    e?.printStackTrace()
                    LogUtils.e("RecognizeSampleMessage Requested Failure!", e?.message)
                    onUploadFailed()
                }
            })
        }
    }

    private fun goBack() {
        stopScanAnim()
        quitPage()
    }

    /**
     * The flag must be set before goBack so quitPage reopens capture instead of returning a
     * result.
     */
    private fun retake() {
        retake = true
        goBack()
    }

    // Stored as "<new confidence>:<previous confidence>"
    internal fun saveConfidence(confidence: Double) {
        val lastConfidence =
            (PersistData.get("key_last_top_1_confidence", "0:0"))!!.split(":")
                .firstOrNull()?.toDoubleOrNull() ?: 0.0
        PersistData.set("key_last_top_1_confidence", "$confidence:$lastConfidence")
    }

    private fun quitPage() {
        // The view model is reset before leaving. On retake, capture is restarted at the scanning
        // page only if the host is a RuntimePermissionActivity, and the activity finishes either
        // way.
        vm.reset()
        if (retake) {
            (activity as? RuntimePermissionActivity)?.let {
                CoreActivity.start(it,"scanning_page",vm.captureType)
            }
            activity?.finish()
        } else {
            activity?.setResult(Activity.RESULT_OK, Intent())
            activity?.finish()
        }
        retake = false
    }

    /**
     * Over 400 ms the image moves up 30% of the screen and the list 70%, while back and retake
     * fade in.
     */
    internal fun startOpenAnim() {
        val anim = AnimatorSet()
        anim.playTogether(
            ObjectAnimator.ofFloat(
                binding.ivRaw,
                View.TRANSLATION_Y,
                0f, -AppViewModel.SCREEN_HEIGHT * 0.3f
            ),
            ObjectAnimator.ofFloat(
                binding.rv,
                View.TRANSLATION_Y,
                0f, -AppViewModel.SCREEN_HEIGHT * 0.7f
            ),
            ObjectAnimator.ofFloat(binding.ivBack, View.ALPHA, 0f, 1f),
            ObjectAnimator.ofFloat(binding.llRetake, View.ALPHA, 0f, 1f)
        )
        anim.duration = 400
        anim.interpolator = LinearInterpolator()
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator?) {
                // If a result already arrived during the opening, the scan is not started, so a
                // finished result does not show progress again.
                if (isRecognizing) {
                    startScanAnim()
                }
            }

            override fun onAnimationCancel(animator: Animator?) {}
            override fun onAnimationRepeat(animator: Animator?) {}
            override fun onAnimationStart(animator: Animator?) {}
        })
        anim.start()
    }

    private fun startScanAnim() {
        binding.mask.scaleX = 1f
        var lastCount = 0f
        // The pivot at the screen width makes the mask shrink toward the right edge, from full
        // width to 2% over 5 seconds.
        binding.mask.pivotX = ViewUtils.getScreenWidth().toFloat()
        scanAnim = ObjectAnimator.ofFloat(binding.mask, "scaleX", 1f, 0.02f)
        scanAnim?.duration = 5000
        scanAnim?.interpolator = AccelerateDecelerateInterpolator()
        scanAnim?.addUpdateListener {
            // Progress percentage derived from how far the mask has shrunk
            val nowCount = 100 * (1 - it.animatedValue as Float)
            if (nowCount - lastCount >= 1f) {
                lastCount = nowCount
                identifyingViewBinding.tvIdentifying.text =
                    ResUtils.getString(R.string.text_auto_recognizing, "${lastCount.toInt()}%")
            }
        }
        // lastCount is local to each startScanAnim call, so this reset affects only that
        // animator's listener.
        scanAnim?.doOnCancel {
            lastCount = 0f
        }
        scanAnim?.start()
        binding.mask.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Clearing the error on pause keeps the observer from handling the same error again when
        // the page returns.
        vm.coreFlow.throwable.value = null
    }

    private fun stopScanAnim() {
        // The mask is hidden whether or not the animation was running.
        if (scanAnim?.isRunning == true) {
            scanAnim?.cancel()
            binding.mask.visibility = View.GONE
        }
        binding.mask.visibility = View.GONE
    }

    internal fun onUploadSuccess(needRetake: Boolean) {
        stopScanAnim()
        // needRetake clears the list and shows the no-result view. Otherwise it navigates to the
        // result screen and increments the total count, plus the own count for non-sample results.
        if (needRetake) {
            adapter.setNewData(null)
            adapter.setEmptyView(identifyRetakeViewBinding.root)
            logEvent("result_no_result_page")
        } else {
            navigate(R.id.action_result_to_cms)
            val currentCount: Int = PersistData.get("key_local_recognize_count", 0)
            PersistData.set("key_local_recognize_count", currentCount + 1)
            if (!vm.isSample) {
                val myCurrentCount: Int = PersistData.get("key_local_recognize_own_count", 0)
                PersistData.set("key_local_recognize_own_count", myCurrentCount + 1)
            }
        }
    }

    /**
     * Shows the error view, whose button retries the same capture.
     */
    internal fun onUploadFailed() {
        stopScanAnim()
        adapter.setNewData(null)
        adapter.setEmptyView(identifyErrorViewBinding.root)
    }

    internal fun uploadItemOriginalImage(uuid: Long) {
        // The network type is logged before the sound check, so sound captures log it too even
        // though nothing is uploaded.
        if (NetworkUtils.isWifiConnected()) {
            logEvent("photograph_upload_wifi")
        } else {
            logEvent("photograph_upload_data")
        }

        if (vm.captureType == CaptureDataType.TYPE_SOUND) {
            return
        }

        // Hands only this item's id to coreFlow to start its upload.
        vm.coreFlow.startUploading(listOf(uuid))
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy()")
        // Logs the close event on every destroy, whichever way the page was left.
        logEvent("identifying_close")
        super.onDestroy()
    }

    private fun getRawImageUri(): Uri? {
        return vm.rawImageUri
    }
}
