/*
 * Lets the user frame a picked photo, crop it and pass the crop into the shared recognition flow
 * held by the view model. The fragment loads the raw image URI from the shared view model, may
 * swap in a TFLite interpreter, and registers the flow's callback and error observer before any
 * crop can run. A crop tap reads the photo's EXIF location and the cropped bitmap on the IO
 * dispatcher and feeds both to the flow. The flow then reports back through the callback: a stored
 * file moves to the result screen, and the first finished result is uploaded. Errors re-enable the
 * crop button, and a zoom-gesture hint fades once and is then remembered in persisted data.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.coreflow.CoreFlow
import com.zaldanor.android.coreflow.ModelUtils
import com.zaldanor.android.coreflow.ResultInfo
import com.zaldanor.android.detection.Detection
import com.zaldanor.android.detection.interpreter.TFLiteInterpreter
import com.zaldanor.android.talralia.instructions.InstructionUtils
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentCropBinding
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.ExifUtil
import com.zaldanor.base.utils.ImagePickerUtil
import com.zaldanor.base.utils.crop.CropCoverDrawable
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.device.NetworkUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CropFragment : BaseFragment<FragmentCropBinding>() {

    internal val vm by lazy {
        getSharedViewModel(CoreViewModel::class.java)
    }

    companion object {
        private val TAG = CropFragment::class.simpleName
        private const val KEY_HAS_SHOW_ZOOM_GESTURE = "key_has_shown_zoom_gesture"
    }

    override val layoutId: Int
        get() = R.layout.fragment_crop

    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("photograph_crop")
        initView()
        initListeners()
        // The callback and error observer are set here during view creation, so they are in place
        // before any crop tap can call feedData.
        initCoreFlow()
        Glide.with(this).load(vm.rawImageUri).into(binding.ivImage)
    }

    private fun initCoreFlow() {
        // The interpreter is replaced only when this A/B check passes; otherwise the flow keeps
        // whatever interpreter it already holds.
        if (AbTestUtil.isEngineAbInDet()) {
            vm.coreFlow.setInterpreter(TFLiteInterpreter(
                ModelUtils.getModelInputStream(requireContext(), "detect.tflite"),
                "YOUR_MODEL_DECRYPTION_KEY",
                Detection.defaultYolov5Options,
                requireContext()
            ))
        }
        vm.coreFlow.setCallback(object : CoreFlow.Callback {
            override fun onLogEvent(event: String, bundle: Bundle?) {
                super.onLogEvent(event, bundle)
            }

            override fun onFinish(detectInfoList: MutableList<ResultInfo>) {
                // Only the first result is uploaded; an empty list returns without uploading and
                // without re-enabling the crop button.
                val detectInfo = detectInfoList.getOrNull(0) ?: return
                logEvent("photograph_crop_${NetworkUtils.getNetworkType()}".lowercase())
                // The source is set to ALBUM before the upload, and the upload reads it back from
                // the view model.
                vm.photoFrom = PhotoFrom.ALBUM
                vm.uploadItemToRecognize(
                    detectInfo.recognizeFile,
                    vm.photoFrom,
                    false,
                    detectInfo.location?.latitude ?: 0.0,
                    detectInfo.location?.longitude ?: 0.0
                )
            }

            override fun onFileStored(file: File, bitmap: Bitmap) {
                // The raw URI now points at the stored file, so the screen opened next works from
                // that copy, with the start time taken just before navigating.
                vm.rawImageUri = Uri.fromFile(file)
                vm.detectionStartTime = System.currentTimeMillis()
                navigate(R.id.action_crop_to_result)
            }
        })
        vm.coreFlow.throwable.observe(viewLifecycleOwner, ::onCoreFlowError)
    }

    internal fun onCoreFlowError(throwable: Throwable?) {
        // A null value is ignored, so only a real error shows the toast and re-enables the crop
        // button that the crop tap disabled.
        if (throwable == null) {
            return;
        }
        ToastUtils.showShort(R.string.text_upload_failed)
        binding.ivCrop.isEnabled = true
        LogUtils.e("crop fragment", throwable)
    }

    private fun initView() {
        // The width and height properties are screen sizes set when the fragment is constructed,
        // so they are ready before the view is created.
        binding.vCover.background =
            CropCoverDrawable(
                width.toInt(),
                height.toInt()
            ).also { it.setShape(0) }
        // The hint stays visible until the persisted key becomes true.
        binding.ivGesture.isVisible = !PersistData.get(KEY_HAS_SHOW_ZOOM_GESTURE, false)
        if (InstructionUtils.getInstructionData().isEmpty()) {
            binding.llInstruction.visibility = View.GONE
        } else {
            binding.llInstruction.visibility = View.VISIBLE
        }
    }

    private fun initListeners() {
        binding.apply {
            ivClose.setOnClickListener {
                navigateUp()
            }
            tvAlbum.setSingleClickListener(interval = 600) {
                logEvent("photograph_album_rechoose")
                // Android 13 and newer use the system photo picker; older versions use
                // ImagePickerUtil. Either path replaces the raw URI and reloads the preview.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pickVisualMediaLauncher.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                } else {
                    ImagePickerUtil.selectSingleImage(this@CropFragment) { uri ->
                        vm.rawImageUri = uri
                        Glide.with(this@CropFragment).load(uri).into(binding.ivImage)
                    }
                }
            }
            ivCrop.setSingleClickListener(interval = 600) {
                logEvent("photograph_album_shooting")
                vm.addRecognizeCount()
                // The button disables itself to block repeated crops until an error path enables
                // it again.
                it.isEnabled = false
                lifecycleScope.launch(Dispatchers.IO) {
                    val exif = ExifUtil.getExifInterface(context, vm.rawImageUri)
                    // latLong is read as index 0 latitude and index 1 longitude; no EXIF data or
                    // no location gives 0.0 for both.
                    val data = exif?.latLong
                    val latitude = data?.get(0) ?: 0.0
                    val longitude = data?.get(1) ?: 0.0
                    val bitmap = binding.ivImage.getCroppedBitmap()
                    if (bitmap == null) {
                        ToastUtils.showShort(R.string.text_upload_failed)
                        // This coroutine runs on the IO dispatcher, so re-enabling is posted back
                        // to the view.
                        it.post { it.isEnabled = true }
                        return@launch
                    }
                    // The launch coroutine is passed as the flow's scope, and finishFlow is called
                    // from the completion block once the data has been fed.
                    context?.let { context ->
                        vm.coreFlow.feedData(
                            context,
                            this@launch,
                            bitmap,
                            com.zaldanor.android.coreflow.Location(latitude, longitude)
                        ) {
                            vm.coreFlow.finishFlow()
                        }
                    }
                }
            }
            llSnapTips.setSingleClickListener {
                showSnapTips()
            }
        }
        // The fade starts only while the hint has never been marked as shown.
        if (!PersistData.get(KEY_HAS_SHOW_ZOOM_GESTURE, false)) {
            startGestureIconFadeOutAnim()
        }
    }

    private fun showSnapTips() {
        AbTestUtil.toSnapTipsPage(TAG, binding.llSnapTips)
    }

    /**
     * 播放淡出动画
     */
    private fun startGestureIconFadeOutAnim() {
        // With a 3000 ms start offset and 2000 ms duration, the icon starts fading after 3 seconds
        // and is gone after 5; fillAfter keeps it transparent.
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.interpolator = AccelerateInterpolator()
        animation.duration = 2000L
        animation.fillAfter = true
        animation.startOffset = 3000L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.ivGesture.isVisible = false
                // Persisting here means later visits start with the hint hidden.
                PersistData.set(KEY_HAS_SHOW_ZOOM_GESTURE, true)
            }
        })
        binding.ivGesture.animation = animation
        animation.start()
    }

    private val pickVisualMediaLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // A cancelled pick keeps the image.
            if (uri != null) {
                vm.rawImageUri = uri
                Glide.with(this).load(uri).into(binding.ivImage)
            }
        }

    val width = AppViewModel.SCREEN_WIDTH
    val height = AppViewModel.SCREEN_HEIGHT

    override fun onDestroy() {
        super.onDestroy()
        // The key is also set on destroy, so the hint shows on a single visit even if the fade
        // never finished.
        PersistData.set(KEY_HAS_SHOW_ZOOM_GESTURE, true)
    }

}
