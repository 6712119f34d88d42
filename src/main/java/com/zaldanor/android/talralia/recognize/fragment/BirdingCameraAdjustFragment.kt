/*
 * Takes the photo held in the shared BirdingCameraViewModel and runs an on-device detection model
 * on it off the main thread. It turns the first detected region, or a fixed fallback box, into a
 * square crop box on the preview. It also lets the user adjust the box, then crops, caches and
 * hands the result on. The Next button stays disabled until a box has been placed, and the vm's
 * adjustNextValid flag mirrors that state. The Next handler writes bitmap and file back to the vm
 * before navigating to the confirm screen.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.os.Bundle
import android.util.Log
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.coreflow.ModelUtils
import com.zaldanor.android.detection.Detection
import com.zaldanor.android.detection.interpreter.BaseInterpreter
import com.zaldanor.android.detection.interpreter.TFLiteInterpreter
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.vm.BirdingCameraViewModel
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.FileHelper
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.toInteger
import com.zaldanor.android.talralia.recognize.databinding.FragmentBirdingCameraAdjustBinding
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

class BirdingCameraAdjustFragment: BaseFragment<FragmentBirdingCameraAdjustBinding>() {

    /**
     * Shared view model that carries data in and out of this screen: originBitmap is read here,
     * while resultBbox, bitmap, file and adjustNextValid are written.
     */
    private val vm by lazy {
        getSharedViewModel(BirdingCameraViewModel::class.java)
    }

    /**
     * Null when the host is not a CommonActivity, in which case the hideProgress calls do nothing.
     */
    private val commonActivity by lazy {
        activity as? CommonActivity
    }

    /**
     * Built lazily on first detect(), which runs on Dispatchers.Default, so the model is loaded
     * off the main thread. Closed when the fragment is destroyed.
     */
    private val interpreterLazy = lazy {
        TFLiteInterpreter(
            ModelUtils.getModelInputStream(requireContext(), "detect.tflite"),
            "MODEL_KEY_PLACEHOLDER",
            Detection.defaultYolov5Options, requireContext()
        )
    }
    /**
     * Delegating to the Lazy object rather than using `by lazy` directly keeps interpreterLazy
     * reachable, so onDestroy can check isInitialized.
     */
    internal val interpreter: BaseInterpreter by interpreterLazy

    override fun getLayoutId(): Int = R.layout.fragment_birding_camera_adjust

    override fun doCreateView(savedInstanceState: Bundle?) {

        initView()
        initListener()

        binding.llBottomContainer.applyNavigationBarPadding()
    }

    private fun initView() {
        Glide.with(this).load(vm.originBitmap).into(binding.ivPreview)
        // The button is disabled up front, so Next cannot be used before detection finishes.
        setNextButtonValidation(false)

        val originBitmap = vm.originBitmap
        // With no input bitmap there is nothing to detect, so the progress is hidden, the user is
        // told and the flow stops here.
        if (originBitmap == null) {
            commonActivity?.hideProgress()
            ToastUtils.showShort(R.string.text_upload_failed)
            onError()

            return
        }

        lifecycleScope.launch {
            val output = withContext(Dispatchers.Default) {
                // Any Throwable, including a failure to build the model inside the lazy block, is
                // logged and becomes null, which leads to the fallback box below.
                try {
                    interpreter.detect(originBitmap, iouThreshold = 0.1f)
                } catch (e: Throwable) {
                    LogUtils.e(e)
                    null
                }
            }
            // Only the first region is used, read as [top, left, bottom, right] in 0..1 fractions
            // of the bitmap.
            var bbox = output?.regions?.firstOrNull()?.region
            LogUtils.e(bbox)

            // A missing or malformed region falls back to a box inset by 5% on every side, so the
            // user always gets a box to adjust.
            if (bbox == null || bbox.size != 4) {
                bbox = arrayOf(0.05f, 0.05f, 0.95f, 0.95f)
            }

            LogUtils.e(bbox)

            vm.resultBbox = bbox
            // Throws if the lifecycle scope was cancelled while detecting, so no UI work is posted
            // for a destroyed view.
            ensureActive()
            val regionBbox: Array<Float> = bbox

                binding.ivPreview.post {
                    try {
                        val bboxDir = vm.resultBbox
                        if (null != bboxDir) {
                            logEvent(
                                "birdingcameraedit_show",
                                logEventBundleOf(
                                    "type" to ((!vm.isSample).toInteger()),
                                    "string1" to "${regionBbox[2] - regionBbox[0]},${regionBbox[3] - regionBbox[1]}"
                                )
                            )


                            // The fractional box is converted to pixels: indices 0 and 2 scale by
                            // height, and 1 and 3 by width.
                            val bboxTop = bboxDir[0] * originBitmap.height
                            val bboxLeft = bboxDir[1] * originBitmap.width
                            val bboxBottom = bboxDir[2] * originBitmap.height
                            val bboxRight = bboxDir[3] * originBitmap.width

                            val targetCenterX = (bboxLeft + bboxRight) / 2f
                            val targetCenterY = (bboxTop + bboxBottom) / 2f
                            // Half the longer side of the detection, so the square covers the
                            // whole detected object.
                            val newSide =
                                max(bboxBottom - bboxTop, bboxRight - bboxLeft) / 2f
                            // The half-side is clamped to the nearest edge on each side, which
                            // keeps the square centred but may shrink it. For example, with a
                            // 1000x800 bitmap and bbox [0.2,0.1,0.6,0.5], the centre is (300,320)
                            // and the half-side is 200, giving pixel square left 100, top 120,
                            // side 400.
                            val directionRight = min(targetCenterX - max(0f, targetCenterX - newSide), min((originBitmap.width -  1).toFloat(), targetCenterX + newSide) - targetCenterX)
                            val newLeft = targetCenterX - directionRight
                            val directionTop = min(targetCenterY - max(0f, targetCenterY - newSide), min((originBitmap.height -  1).toFloat(), targetCenterY + newSide) - targetCenterY)
                            val newTop = targetCenterY - directionTop
                            // The pixel square is normalised back per axis. In the example this
                            // gives top 0.15, left 0.1, bottom 0.65, right 0.5, so it is square in
                            // pixels, not in fractions.
                            val vmLeft = newLeft / originBitmap.width
                            val vmRight = (newLeft + directionRight * 2f) / originBitmap.width
                            val vmTop = newTop / originBitmap.height
                            val vmBottom = (newTop + directionTop * 2f) / originBitmap.height
                            binding.ivPreview.placeBox(
                                arrayOf(
                                    vmTop,vmLeft,
                                    vmBottom, vmRight
                                )
                            )
                            setNextButtonValidation(true)

                            commonActivity?.hideProgress()
                        }
                    } catch (e: Exception) {
                        // On failure the stack trace is logged only in debug mode, and Next stays
                        // disabled, leaving Retake or Close as the way out.
                        if (AppContext.isDebugMode()) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                        setNextButtonValidation(false)

                        commonActivity?.hideProgress()
                    }
                }
        }
    }

    /**
     * Keeps the vm flag, the hint and the Next button's look and clickability in step. The Next
     * handler also checks the flag, because clicks can arrive anyway.
     */
    private fun setNextButtonValidation(valid: Boolean) {
        vm.adjustNextValid = valid
        binding.tvBirdingCameraAdjustHint.isVisible = valid
        binding.tvNext.isSelected = valid
        binding.tvNext.isClickable = valid
    }

    private fun initListener() {
        binding.llRetake.setSingleClickListener {
            logEvent(
                "birdingcameraedit_retake_click",
                logEventBundleOf("type" to ((!vm.isSample).toInteger()))
            )
            navigateUp()
        }
        binding.tvNext.setSingleClickListener {
            if (!vm.adjustNextValid) {
                return@setSingleClickListener
            }

            // The crop comes from whatever box the user last placed or moved on the preview, not
            // from resultBbox.
            val bitmap = binding.ivPreview.boundedBitmapAsSquare
            if (null == bitmap) {
                onError()
                return@setSingleClickListener
            }
            vm.bitmap = bitmap

            // Area of the detected box as a fraction of the image. For example, [0.2,0.1,0.6,0.5]
            // gives 0.4*0.4 = 0.16, and a missing box gives 0.0.
            val areaProportion: Number? = try {
                vm.resultBbox?.let { bbox -> if (bbox.size != 4) 0.0 else (bbox[2] - bbox[0]) * (bbox[3] - bbox[1]) } ?: 0.0
            }catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
                null
            }
            logEvent(
                "birdingcameraedit_next_click",
                logEventBundleOf(
                    "type" to ((!vm.isSample).toInteger()),
                    "string1" to "${bitmap.width} * ${bitmap.height}",
                    "double1" to areaProportion,
                    "double2" to binding.ivPreview.areaProportion
                )
            )
            // The crop must be written to a cache file before either branch, since both the vm and
            // the recognition request use it.
            val cache = FileHelper.cacheImageFile(bitmap)
            if (null == cache) {
                onError()
                return@setSingleClickListener
            }
            vm.file = cache
            // Sample photos only publish the square crop rectangle. Real photos start recognition
            // before the confirm screen opens.
            if (vm.isSample) {
                vm.sampleBirdingCameraRectF.value = binding.ivPreview.boundBoxAsSquare
            } else {
                // 发送识别的消息
                vm.sendRecognizeSRMessage(cache)
            }
            navigate(R.id.action_birding_camera_adjust_to_confirm)
        }
        binding.ivClose.setSingleClickListener {
            logEvent(
                "birdingcameraedit_close_click",
                logEventBundleOf("type" to ((!vm.isSample).toInteger()))
            )
             navigateUp() }

        binding.ivPreview.setOnMoveControllerListener {
            logEvent(
                "birdingcameraedit_edit_click", logEventBundleOf("type" to ((!vm.isSample).toInteger())))
        }
    }

    private fun onError() {
        ToastUtils.showError(R.string.photoenhance_failedtoast_text)
        setNextButtonValidation(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking first avoids building the model only to close it when detection never ran.
        if (interpreterLazy.isInitialized()) interpreter.close()
    }

}
