/*
 * Drives a camera screen that takes a photo, or accepts an album or bundled sample image, and
 * hands it to one of two flows chosen by captureDataType: photo recognition or the birding-camera
 * adjust screen. Each onResume wires the shared CoreFlow callback and, once camera permission is
 * held, opens a preview; a shutter press ends in handlePictureTaken, which may save the bytes and
 * then feeds them to coreFlow, whose onFileStored callback stores the result and navigates. State
 * read by later screens lives in the two shared view models, and PersistData flags record whether
 * camera or storage permission has ever been requested. onPause and onDestroyView release the
 * camera and drop its control handle, so each resume builds a new one.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.coreflow.CoreFlow
import com.zaldanor.android.coreflow.Location
import com.zaldanor.android.coreflow.ModelUtils
import com.zaldanor.android.coreflow.ResultInfo
import com.zaldanor.android.detection.Detection
import com.zaldanor.android.detection.interpreter.TFLiteInterpreter
import com.zaldanor.android.talralia.recognize.CoreActivity
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.camera.CameraArgs
import com.zaldanor.android.talralia.recognize.camera.CameraFactory
import com.zaldanor.android.talralia.recognize.camera.CaptureResult
import com.zaldanor.android.talralia.recognize.camera.CustomCameraControlInterface
import com.zaldanor.android.talralia.recognize.camera.CustomCameraListener
import com.zaldanor.android.talralia.recognize.camera.CustomCameraX
import com.zaldanor.android.talralia.recognize.databinding.LayoutCaptureByPhotoBinding
import com.zaldanor.android.talralia.recognize.vm.BirdingCameraViewModel
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.base.activity.showCustomSetPermissionDialog
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.utils.FileHelper
import com.zaldanor.base.utils.StatusBarUtil
import com.zaldanor.base.utils.applyNavigationBarHeight
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.permission.callback.PermissionResultCallback
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.store.FileUtils
import com.zaldanor.utils.store.SandboxUtils
import com.zaldanor.utils.ui.ToastUtils
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * captureDataType is fixed per instance and picks the CoreFlow callback, the guide visuals, and
 * whether the album and sample entry points do anything (they act only for TYPE_BIRDING_CAMERA).
 */
class CapturePhotoFragment(private val
                           captureDataType: CaptureDataType = CaptureDataType.TYPE_PHOTO) : BaseFragment<LayoutCaptureByPhotoBinding>() {
    /**
     * Non-null only from attachCameraIfPermitted until onPause or onDestroyView; the null check
     * there keeps a second camera from being opened on the same view.
     */
    private var customCamera: CustomCameraX? = null
    /**
     * Assigned only in onCameraOpened, so until the camera reports open, flash and zoom calls are
     * skipped by the safe call and onClickTakePhotoEvent returns without setting capturing.
     */
    private var cameraControl: CustomCameraControlInterface? = null
    private val vm by lazy {
        getSharedViewModel(CoreViewModel::class.java)
    }
    internal val
        birdingCameraViewModel by lazy {
        getSharedViewModel(BirdingCameraViewModel::class.java)
    }
    /**
     * Built at most once, on first access, which must happen while attached because requireContext
     * is used. Any Throwable while opening the model stream or constructing the interpreter yields
     * null, and initCoreFlow then leaves coreFlow's interpreter as it was.
     */
    private val interpreter by lazy {
        try {
            val modelInputStream: InputStream =
                ModelUtils.getModelInputStream(
                    requireContext(),
                    "detect.tflite"
                ) // 模型路径
            TFLiteInterpreter(
                modelInputStream,
                "MODEL_KEY_PLACEHOLDER",
                Detection.getDefaultYolov5Options(),
                requireContext()
            ) // key
        } catch (t: Throwable) {
            null
        }
    }

    companion object {
        private val TAG = CapturePhotoFragment::class.simpleName
    }

    /**
     * Blocks repeated shutter presses: set just before takeCapture, cleared in handlePictureTaken,
     * onError and onPause.
     */
    private var capturing = false
    override fun getLayoutId(): Int = R.layout.layout_capture_by_photo

    override fun doCreateView(savedInstanceState: Bundle?) {
        initView()
        addSubscription()
        // The nullable lookup lets layouts without bg_white skip this step.
        binding.root.findViewById<View>(R.id.bg_white)?.applyNavigationBarHeight(resources.getDimensionPixelSize(R.dimen.x384))
    }

    /**
     * Keeps the zoom listener to one binding per view; onDestroyView resets it so the next view's
     * seek bar gets its own listener.
     */
    private var seekBarListenerBound = false
    /**
     * Outlives camera instances: onCameraOpened reapplies the torch when this is true, so the
     * light returns after a pause and resume.
     */
    private var isLightOn = false

    /**
     * Runs on every onResume and replaces coreFlow's callback each time. The interpreter is
     * injected only when the A/B check passes and the model loaded. A captureDataType other than
     * the two handled here sets no callback.
     */
    private fun initCoreFlow() {
        if (AbTestUtil.isEngineAbInDet()) {
            interpreter?.let {
                vm.coreFlow.setInterpreter(it)
            }

        }
        if (captureDataType == CaptureDataType.TYPE_PHOTO) {
            vm.coreFlow.setCallback(object : CoreFlow.Callback {
                // Only the first result is uploaded; an empty list or a null recognizeFile uploads
                // nothing.
                override fun onFinish(detectInfoList: MutableList<ResultInfo>) {
                    detectInfoList.getOrNull(0)?.let { ri ->
                        ri.recognizeFile?.let { file ->
                            vm.photoFrom = PhotoFrom.BACK_CAMERA
                            vm.uploadItemToRecognize(
                                file,
                                PhotoFrom.BACK_CAMERA
                            )
                        }
                    }
                }

                override fun onFileStored(file: File, preview: Bitmap) {
                    // The captured preview is shown over the camera view before navigating to the
                    // result screen.
                    binding?.ivImage?.apply {
                        visibility = View.VISIBLE
                    }?.setImageBitmap(preview)
                    vm.rawImageUri = Uri.fromFile(file)
                    vm.captureType = CaptureDataType.TYPE_PHOTO
                    // The stamp is taken when the file is stored, so any time measured from it on
                    // the result screen includes upload and recognition but not capture.
                    vm.detectionStartTime = System.currentTimeMillis()
                    navigate(R.id.action_capture_to_result)
                }
            })
        } else if (captureDataType == CaptureDataType.TYPE_BIRDING_CAMERA) {
            vm.coreFlow.setCallback(object : CoreFlow.Callback {
                // The birding flow continues solely from onFileStored; detection results are
                // ignored here.
                override fun onFinish(detectInfoList: MutableList<ResultInfo>) {

                }

                override fun onFileStored(file: File, preview: Bitmap) {
                    // Marks the image as a real capture, in contrast to shootBirdingCameraSample,
                    // which sets it true.
                    birdingCameraViewModel.isSample = false
                    vm.captureType = CaptureDataType.TYPE_BIRDING_CAMERA
                    proceedToBirdingCamera(file, preview)
                }
            })
        }

    }

    private fun initView() {
        // Initial VIP state; addSubscription keeps this in step with later changes.
        binding.tvUnlock.visibility =
            if (AppViewModel.isVip()) View.GONE else View.VISIBLE
        binding.vHeader.layoutParams.height = StatusBarUtil.getStatusBarHeight()
        binding.ivClose.setOnClickListener {
            activity?.finish()
        }
        //点击授权
        binding.btnAllowAccess.setOnClickListener {
            requestCameraPermission()
        }
        // The 500 ms interval drops rapid repeat taps. The toggle runs only once the camera
        // permission check passes; isLightOn flips even when cameraControl is null, and the torch
        // is then applied in onCameraOpened.
        binding.ivFlash.setSingleClickListener(interval = 500) {
            logEvent("photograph_flash")
            if (activity == null) return@setSingleClickListener
            PermissionUtils.checkPermission(
                activity as RuntimePermissionActivity,
                PermissionUtils.CAMERA
            ) {
                isLightOn = !isLightOn
                cameraControl?.setFlash(if (isLightOn) CustomCameraControlInterface.FLASH_TORCH else CustomCameraControlInterface.FLASH_OFF)
                binding.ivFlash.setImageResource(
                    if (isLightOn) R.drawable.icon_flash_open else R.drawable.icon_flash_close
                )
            }
        }
        // Opens the billing screen with "limit_photo" as its request argument.
        binding.tvUnlock.setSingleClickListener(interval = 600) {
            logEvent("photograph_limit")
            OpenBillingActivityRequest("limit_photo").post()
        }
        binding.tvSample.visibility = View.GONE
        // The birding camera shows the grid guide and its own hint text; every other type shows
        // the box guide and the photo hint.
        if (captureDataType == CaptureDataType.TYPE_BIRDING_CAMERA) {
            binding.tvEnsure.setText(R.string.camera_birdingcameraguide3_text)
            binding.ivGuideBox.visibility = View.GONE
            binding.ivGuideGrid.visibility = View.VISIBLE
        } else {
            binding.tvEnsure.setText(R.string.sound_text_new_camera_hint)
            binding.ivGuideBox.visibility = View.VISIBLE
            binding.ivGuideGrid.visibility = View.GONE
        }
    }

    /**
     * All three conditions must hold: added, resumed and camera permission granted. It is called
     * from onResume and from the permission-granted callback; the isResumed check means a grant
     * arriving while paused opens nothing until the next onResume.
     */
    private fun attachCameraIfPermitted() {
        if (isAdded && this.isResumed
            && PermissionUtils.hasPermissions(
                activity,
                PermissionUtils.CAMERA
            )
        ) {
            if (customCamera == null) {
                val ctx = binding.cv.context
                customCamera =
                    CameraFactory.useCameraX(
                        ctx,
                        binding.cv
                    ).apply {
                        // The camera is tied to viewLifecycleOwner, and every callback below runs
                        // against this fragment's current binding and state.
                        init(CameraArgs(), viewLifecycleOwner, object : CustomCameraListener {
                            override fun onCameraOpened(cameraControl: CustomCameraControlInterface?) {
                                this@CapturePhotoFragment.cameraControl = cameraControl
                                if (isLightOn) {
                                    cameraControl?.setFlash(CustomCameraControlInterface.FLASH_TORCH)
                                }
                            }

                            // The captured bytes go straight to handlePictureTaken; a null byte
                            // array is dropped there.
                            override fun onPictureTaken(captureResult: CaptureResult) {
                                handlePictureTaken(captureResult.imageData)
                            }

                            override fun onZoomChanged(
                                zoomValue: Int,
                                maxZoomValue: Int,
                                minZoomValue: Int
                            ) {
                                // The seek bar takes its range from the camera. For example, min
                                // 0, max 10 and zoom 3 set the bar to 0..10 at 3. Progress is
                                // written only when it differs, and the listener ignores non-user
                                // changes, so these updates never send a zoom back to the camera.
                                binding?.seekBar?.let {
                                    it.setMin(minZoomValue)
                                    it.setMax(maxZoomValue)
                                    if (it.getProgress() != zoomValue) {
                                        it.setProgress(zoomValue)
                                    }
                                }
                                // Bound after the first zoom report so the range is in place
                                // before the user can drag.
                                bindSeekBarListener()
                            }

                            override fun onFocusTap() {
                                logEvent("photograph_focus")
                            }

                            override fun onError(throwable: Throwable) {
                                // Clearing the flag after a camera error lets the next shutter
                                // press try again.
                                capturing = false
                            }
                        })
                    }
            }
        }
    }

    private fun bindSeekBarListener() {
        if (seekBarListenerBound) return
        seekBarListenerBound = true
        binding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags zoom the camera; progress set by onZoomChanged is skipped here.
                if (fromUser) {
                    logEvent("photograph_zoom")
                    cameraControl?.zoom(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Order: optional disk save, then feeding coreFlow, then the birding progress indicator, then
     * clearing capturing. A null byte array returns before any of this.
     */
    private fun handlePictureTaken(data: ByteArray?) {
        if (data == null) return
        if (activity != null
            && !activity!!.isFinishing
            && !activity!!.isDestroyed
        ) {
            // On API 33 and above, saving depends only on the auto-save preference, and no storage
            // permission is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PersistData.get("key_enable_auto_save_images", false)) {
                    LogUtils.d(TAG, "save image to the disk")
                    lifecycleScope.launch(Dispatchers.IO) {
                        // runCatching means a failed save never affects recognition; the save runs
                        // on IO in parallel with feeding the flow.
                        runCatching {
                            SandboxUtils.saveImage(data, "PictureBird")
                        }
                    }
                }
            } else {
                // Below API 33, storage permission is asked for at most once, tracked by
                // key_has_requested_storage_permission. The save happens inside the grant callback
                // when auto-save is on. Once the flag is set without a grant, later captures
                // neither ask nor save.
                if (!PermissionUtils.hasPermissions(
                        activity,
                        PermissionUtils.STORAGE
                    )
                ) {
                    if (!PersistData.get(
                            "key_has_requested_storage_permission",
                            false
                        )
                    ) {
                        PersistData.set("key_has_requested_storage_permission", true)
                        PermissionUtils.checkPermission(
                            activity as RuntimePermissionActivity,
                            PermissionUtils.STORAGE
                        ) {
                            if (PersistData.get(
                                    "key_enable_auto_save_images",
                                    false
                                )
                            ) {
                                LogUtils.d(TAG, "save image to the disk")
                                lifecycleScope.launch(Dispatchers.IO) {
                                    runCatching {
                                        SandboxUtils.saveImage(data, "PictureBird")
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Permission is already held, so only the auto-save preference decides.
                    if (PersistData.get("key_enable_auto_save_images", false)) {
                        LogUtils.d(TAG, "save image to the disk")
                        lifecycleScope.launch(Dispatchers.IO) {
                            runCatching {
                                SandboxUtils.saveImage(data, "PictureBird")
                            }
                        }
                    }
                }
            }
        }
        // Skipped when the fragment has no context. The location passed is always 0.0, 0.0, and
        // the completion lambda calls finishFlow on coreFlow.
        context?.let {
            vm.coreFlow.feedData(
                it,
                lifecycleScope,
                data,
                Location(0.0, 0.0)
            ) {
                vm.coreFlow.finishFlow()
            }
        }
        // For birding, the progress indicator stays up until later screens or failure paths hide
        // it.
        if (captureDataType == CaptureDataType.TYPE_BIRDING_CAMERA) {
            lifecycleScope.launch {
                (activity as? CommonActivity)?.showProgress()
            }
        }
        // Cleared as soon as the bytes are handed off, not when the flow finishes, so another shot
        // can be taken while recognition runs.
        capturing = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.d(TAG, "onActivityCreated..")
        // On first entry, when no camera request is recorded yet, permission is requested
        // automatically only if this fragment's type equals CoreActivity.ARG_TYPE.
        if (!PersistData.get(
                "key_has_requested_camera_permission",
                false
            )
        ) {
            if (CoreActivity.ARG_TYPE == captureDataType) {
                requestCameraPermission()
            }
        } else {
            if (PermissionUtils.hasPermissions(
                    activity as RuntimePermissionActivity,
                    PermissionUtils.CAMERA
                )
            ) {
                binding.llAccessContainer.visibility = View.GONE
            } else {
                binding.llAccessContainer.visibility = View.VISIBLE
            }
        }
        // Runs after the block above and overwrites its visibility. If the sample flag is unset,
        // the access panel is hidden; otherwise it is hidden when permission is held and shown
        // only if permission was requested before. Example: sample shown, no permission, never
        // requested gives GONE.
        if (!PersistData.get("key_has_shown_sample", false)) {
            binding.llAccessContainer.visibility = View.GONE
        } else {
            if (PermissionUtils.hasPermissions(activity, PermissionUtils.CAMERA)) {
                binding.llAccessContainer.visibility = View.GONE
            } else {
                binding.llAccessContainer.visibility =
                    if (PersistData.get("key_has_requested_camera_permission", false)) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback is set before the camera attaches, so a capture can never reach coreFlow
        // while the callback is unset.
        initCoreFlow()

        if (PermissionUtils.hasPermissions(activity, PermissionUtils.CAMERA)) {
            binding.llAccessContainer.visibility = View.GONE
            attachCameraIfPermitted()
        } else {
            // Without permission, the access panel appears only after a request has been recorded,
            // so a first-time user is not shown it before the system prompt.
            binding.llAccessContainer.visibility =
                if (PersistData.get("key_has_requested_camera_permission", false)) View.VISIBLE else View.GONE
        }
    }

    override fun onPause() {
        // The camera is released before super, and capturing is reset, so a capture that has not
        // reported back is abandoned; onResume builds a fresh camera.
        customCamera?.release()
        customCamera = null
        cameraControl = null
        capturing = false
        super.onPause()
    }

    override fun onDestroyView() {
        LogUtils.d(TAG, "onDestroyView()")
        // Clearing the preview ensures that when the view is rebuilt it shows the live camera and
        // not the last captured frame.
        binding.ivImage.visibility = View.GONE
        binding.ivImage.setImageResource(0)
        customCamera?.release()
        customCamera = null
        cameraControl = null
        // The next view gets a new seek bar, so the listener must be bound again.
        seekBarListenerBound = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        logEvent("photograph_close")
        LogUtils.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    private fun requestCameraPermission() {
        // Requires the host activity to be a non-null RuntimePermissionActivity; the cast fails
        // otherwise.
        val activity = this.activity as RuntimePermissionActivity
        if (PermissionUtils.hasPermissions(activity, PermissionUtils.CAMERA)) {
            if (captureDataType == CaptureDataType.TYPE_PHOTO) {
                // Each outcome except the rationale path sets the tips value to 0 for the current
                // type.
                vm.showSnapTips.value = 0
            } else {
                vm.showBirdingCameraTips.value = 0
            }
        } else {
            PermissionUtils.checkPermission(
                activity,
                PermissionUtils.CAMERA,
                object : PermissionResultCallback {
                    // Denial shows the access panel, records the request, and returns true from
                    // this callback.
                    override fun onPermissionNotGranted(vararg permissions: String?): Boolean {
                        ToastUtils.showShort(R.string.text_permission_denied_try_after)
                        binding.llAccessContainer.visibility = View.VISIBLE
                        PersistData.set(
                            "key_has_requested_camera_permission",
                            true
                        )
                        if (captureDataType == CaptureDataType.TYPE_PHOTO) {
                            vm.showSnapTips.value = 0
                        } else {
                            vm.showBirdingCameraTips.value = 0
                        }
                        return true
                    }

                    override fun onGetAllPermissions() {
                        binding.llAccessContainer.visibility = View.GONE
                        PersistData.set(
                            "key_has_requested_camera_permission",
                            true
                        )
                        // The camera opens here only if the fragment is still resumed; otherwise
                        // onResume opens it.
                        attachCameraIfPermitted()
                        if (captureDataType == CaptureDataType.TYPE_PHOTO) {
                            vm.showSnapTips.value = 0
                        } else {
                            vm.showBirdingCameraTips.value = 0
                        }
                    }

                    // When a rationale is needed, the user is sent toward system settings through
                    // a dialog and the request is recorded; tips are not updated on this path.
                    override fun showPermissionsRationale(vararg permissions: String?): Boolean {
                        binding.llAccessContainer.visibility = View.VISIBLE
                        (this@CapturePhotoFragment.activity as RuntimePermissionActivity).showCustomSetPermissionDialog(
                            ResUtils.getString(
                                R.string.text_set_permission_in_settings,
                                ResUtils.getString(R.string.text_camera_permission)
                            )
                        )
                        PersistData.set(
                            "key_has_requested_camera_permission",
                            true
                        )
                        return true
                    }
                })
        }
    }

    private fun addSubscription() {
        // Observed with viewLifecycleOwner, so the observer goes away with the view; a null
        // vipInfo counts as not VIP.
        AppViewModel.instance.vipInfo.observe(viewLifecycleOwner) {
            binding.tvUnlock.visibility =
                if (it?.isVip == true) View.GONE else View.VISIBLE
        }
    }

    /**
     * Stores the captured bitmap and file for the adjust screen and navigates by destination id
     * rather than by the action used in the album and sample paths.
     */
    private fun proceedToBirdingCamera(file: File, preview: Bitmap) {
        birdingCameraViewModel.originBitmap = preview
        birdingCameraViewModel.originFile = file
        birdingCameraViewModel.photoFrom = PhotoFrom.BACK_CAMERA
        navigate(R.id.birding_camera_adjust_fragment)
    }

    /**
     * Called from outside the fragment. Without permission, it requests permission and stops. The
     * recognize count is raised before the cameraControl check, so a press made before the camera
     * opens still counts.
     */
    fun onClickTakePhotoEvent() {
        if (activity == null || !isAdded) return
        if (!PermissionUtils.hasPermissions(
                activity,
                PermissionUtils.CAMERA
            )
        ) {
            requestCameraPermission()
            return
        }
        if (capturing) return
        logEvent("photograph_shooting")
        vm.addRecognizeCount()
        activity?.let {
            val control = cameraControl ?: return@let
            capturing = true
            control.takeCapture()
        }
    }

    /**
     * Acts only for the birding camera; for other types the chosen image is ignored here.
     */
    fun onChoosePhotoFromAlbum(uri: Uri) {
        if (!this.isAdded) return
        if (captureDataType == CaptureDataType.TYPE_BIRDING_CAMERA) {
            val act = this.activity as? CommonActivity
            act?.showProgress()
            birdingCameraViewModel.isSample = false
            vm.captureType = CaptureDataType.TYPE_BIRDING_CAMERA
            var options = BitmapFactory.Options()
            // Decodes only the image bounds, so outWidth and outHeight are read without loading
            // pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(FileUtils.getFilePath(uri), options)
            lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    try {
                        Glide
                            .with(this@CapturePhotoFragment)
                            .asBitmap()
                            .load(uri)
                            .override(minOf(options.outHeight, options.outWidth, 1080))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        null
                    }
                }
                // A failed load shows a toast, hides the progress indicator and stops before
                // navigation.
                if (bitmap == null) {
                    ToastUtils.showShort(R.string.text_upload_failed)
                    act?.hideProgress()
                    return@launch
                }
                birdingCameraViewModel.originBitmap = bitmap
                birdingCameraViewModel.photoFrom = PhotoFrom.ALBUM
                // Navigation happens before the file is cached, so originFile is set only after
                // the adjust screen has opened; if caching fails, originFile is not set.
                navigate(R.id.action_capture_to_birding_camera_adjust)

                val file = withContext(Dispatchers.IO) {
                    try {
                        FileHelper.cacheImageFile(bitmap)
                    } catch (t: Throwable) {
                        null
                    }
                }
                if (file == null) {
                    ToastUtils.showShort(R.string.text_upload_failed)
                    act?.hideProgress()
                    return@launch
                }
                birdingCameraViewModel.originFile = file
            }
        }
    }

    /**
     * Uses the bundled sample drawable in place of a capture, marks it as a sample, and, like the
     * album path, navigates before the cached file exists.
     */
    fun shootBirdingCameraSample() {
        if (captureDataType == CaptureDataType.TYPE_BIRDING_CAMERA) {
            val act = this.activity as? CommonActivity
            act?.showProgress()
            LogUtils.e("Start processing sample image... ${System.currentTimeMillis()}")
            vm.captureType = CaptureDataType.TYPE_BIRDING_CAMERA
            birdingCameraViewModel.isSample = true
            // Decoding runs on the calling thread, and any Throwable becomes null and takes the
            // failure branch.
            val bitmap = try {
                val resources = this@CapturePhotoFragment.context?.resources
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.image_birding_camera_sample
                )
            } catch (t: Throwable) {
                null
            }
            if (bitmap != null) {
                birdingCameraViewModel.originBitmap = bitmap
                birdingCameraViewModel.photoFrom = PhotoFrom.ALBUM
                // The sample is shown in the preview view before the screen changes.
                binding.ivImage.apply {
                    visibility = View.VISIBLE
                }
                Glide
                    .with(this)
                    .load(bitmap)
                    .into(binding.ivImage)
                navigate(R.id.action_capture_to_birding_camera_adjust)
                LogUtils.e("Sample image jumping... ${System.currentTimeMillis()}")

                // The file is cached off the main thread; on success it becomes originFile, and on
                // failure a toast is shown and the progress indicator is hidden.
                lifecycleScope.launch(Dispatchers.IO) {
                    val file = try {
                        FileHelper.cacheImageFile(bitmap)
                    } catch (t: Throwable) {
                        null
                    }
                    if (file == null) {
                        ToastUtils.showShort(R.string.text_upload_failed)
                        act?.hideProgress()
                        return@launch
                    }
                    birdingCameraViewModel.originFile = file
                }
            } else {
                // A sample that fails to decode shows a toast, hides the progress indicator, and
                // does not navigate.
                ToastUtils.showShort(R.string.text_upload_failed)
                act?.hideProgress()
            }
        }
    }
}
