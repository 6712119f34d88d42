/*
 * Hosts a three-page capture screen (bird camera, photo and sound) in a tabbed ViewPager and
 * routes one shared shot button and an album button to whichever page is selected. The starting
 * page comes from CoreActivity.ARG_TYPE, and each page change updates tabSelected, the
 * isBirdingCamera binding flag and which of the album, tips and sample buttons are shown. Pages
 * and this host share state through CoreViewModel: isRecording locks the tabs and paging and swaps
 * the shot icon, onImageSelected delivers a picked image to the current page, and showSnapTips and
 * showBirdingCameraTips carry 0 for an automatic first-time prompt or 1 for a user tap. An
 * EventBus event can reset the recording state from elsewhere.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.animation.doOnStart
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.recognize.CoreActivity
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.RestoreRecordingStatusEvent
import com.zaldanor.android.talralia.recognize.databinding.FragmentCaptureBinding
import com.zaldanor.android.talralia.recognize.dialog.BirdingCameraSampleDialog
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.applyNavigationBarHeight
import com.zaldanor.base.utils.applyNavigationBarMargin
import com.zaldanor.base.utils.ImagePickerUtil
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.permission.callback.PermissionResultCallback
import com.zaldanor.utils.stability.LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CaptureFragment : BaseFragment<FragmentCaptureBinding>() {

    companion object {
        private val TAG = CaptureFragment::class.java.simpleName
    }

    /**
     * Obtained lazily through getSharedViewModel; every click handler and observer below reads or
     * writes this one instance.
     */
    private val vm by lazy { getSharedViewModel(CoreViewModel::class.java) }
    /**
     * Indexed by page position in getPageTitle, so the array needs at least as many entries as
     * fragments has pages (three).
     */
    private val titles by lazy {
        ResUtils.getStringArray(R.array.capture_method)
    }
    /**
     * Each page fragment is created once, on first use, and is then reused; the pager never builds
     * a new instance.
     */
    private val birdingCameraCaptureFragment by lazy { CapturePhotoFragment(CaptureDataType.TYPE_BIRDING_CAMERA) }
    private val normalCaptureFragment by lazy { CapturePhotoFragment(CaptureDataType.TYPE_PHOTO) }
    private val soundCaptureFragment by lazy { CaptureSoundFragment() }
    /**
     * The list order fixes the page indices used everywhere below: 0 is the bird camera, 1 is
     * photo and 2 is sound.
     */
    private val fragments by lazy {
        listOf(
            birdingCameraCaptureFragment,
            normalCaptureFragment,
            soundCaptureFragment
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_capture
    }

    /**
     * Holds the last started press animation, so that a new tap can cancel it before starting
     * another.
     */
    private var captureButtonAnimator: AnimatorSet? = null
    /**
     * Starts at 0 and changes only in onPageSelected; the shot button reads this value, not
     * vpCapture.currentItem.
     */
    private var tabSelected = 0

    override fun doCreateView(savedInstanceState: Bundle?) {
        // Set before the observers are attached, so the isRecording observer first sees false and
        // shows the normal shot icon with paging enabled.
        vm.isRecording().value = false
        initTabLayout()
        initListener()
        // The safe call skips sizing when bg_white is missing; otherwise applyNavigationBarHeight
        // gets x384 as its base height.
        binding.root.findViewById<View>(R.id.ic_bottom_bg_photo)
            .findViewById<View>(R.id.bg_white)?.applyNavigationBarHeight(
                resources.getDimensionPixelSize(R.dimen.x384)
            )

        binding.ivShot.applyNavigationBarMargin()

        // There is no else branch, so any other ARG_TYPE leaves the pager on page 0 with the
        // binding flag and button row untouched.
        when (CoreActivity.ARG_TYPE) {
            CaptureDataType.TYPE_BIRDING_CAMERA -> {
                binding.vpCapture.currentItem = 0
                binding.isBirdingCamera = true
                initFunctionZone(0)
            }
            CaptureDataType.TYPE_PHOTO -> {
                binding.isBirdingCamera = false
                binding.vpCapture.currentItem = 1
                initFunctionZone(1)
            }
            CaptureDataType.TYPE_SOUND -> {
                binding.isBirdingCamera = false
                binding.vpCapture.currentItem = 2
                initFunctionZone(2)
            }
        }

        addSubscriptions()
        logEvent("sound_identify", logEventBundleOf("type" to "1"))
    }

    override fun onStart() {
        super.onStart()
        // Registering here lets onRestoreRecordingStatus receive events while the fragment is
        // started.
        registerEventBus()
    }

    private fun initTabLayout() {
        binding.tab.setupWithViewPager(binding.vpCapture)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and
        // the other pages stay at STARTED.
        binding.vpCapture.adapter = object :
            FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount() = fragments.size

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        // This keeps one page created on each side of the current one, so from the photo page all
        // three pages exist.
        binding.vpCapture.offscreenPageLimit = 1//设置预加载数量
        binding.tab.tabGravity = 1
        binding.vpCapture.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        logEvent("camera_birdingcamera_click")
                        binding.isBirdingCamera = true
                        // While the flag is unset, posting 0 asks for the sample dialog
                        // automatically. showBirdingCameraSampleDialog then sets the flag, so
                        // later switches to this page skip it.
                        if (!PersistData.get("key_has_shown_birding_camera_snap_tips", false)){
                            // 第一次切换到鸟类相机，自动展开鸟类相机示例
                            vm.showBirdingCameraTips.value = 0
                        }
                    }
                    1 -> {
                        binding.isBirdingCamera = false
                        logEvent("image_picker_change_to_photo")

                        // Posting 0 means an automatic request, which showSnapTips ignores once
                        // key_has_shown_snap_tips is true.
                        if (!PersistData.get("key_has_shown_snap_tips", false)){
                            // 第一次切换到Photo，自动展开小贴士页面
                            vm.showSnapTips.value = 0
                        }
                    }
                    2 -> {
                        binding.isBirdingCamera = false
                        logEvent("image_picker_change_to_sound")
                    }
                }

                // Only positions 0 to 2 update tabSelected and the button row.
                if (position == 0 || position == 1 || position == 2){
                    tabSelected = position
                    initFunctionZone(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun initListener() {
        binding.ivShot.setSingleClickListener(600L) {
            // The capture action runs from doOnStart, as the scale animation begins, not after it
            // ends.
            startShotAnimation {
                when (tabSelected) {
                    0 -> {
                        // The action runs only when the value is exactly false; a null recording
                        // flag does nothing on the camera pages.
                        vm.isRecording().value.let {
                            if (it == false) {
                                birdingCameraCaptureFragment.onClickTakePhotoEvent()
                            }
                        }
                    }
                    1 -> {
                        vm.isRecording().value.let {
                            if (it == false) {
                                normalCaptureFragment.onClickTakePhotoEvent()
                            }
                        }
                    }
                    2 -> {
                        // On the sound page the same button toggles: false starts recording and
                        // true stops it, while null does nothing.
                        vm.isRecording().value?.let {
                            if (!it) {
                                soundCaptureFragment.onStartRecordingEvent()
                            } else {
                                soundCaptureFragment.onStopRecordingEvent()
                            }
                        }
                    }
                }
            }
        }

        binding.llAlbum.setSingleClickListener(600L) {
            vm.isRecording().value.let {
                if (it == false) {
                    logEvent("photograph_album")
                    // From Android 13 the system photo picker is used with no permission request;
                    // older versions ask for STORAGE first and then use ImagePickerUtil. Both
                    // paths end by posting the Uri to vm.onImageSelected.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        pickVisualMediaLauncher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    } else {
                        (activity as RuntimePermissionActivity).let { activity ->
                            val rationaleMessage = ResUtils.getString(
                                R.string.text_set_permission_in_settings,
                                ResUtils.getString(R.string.text_storage_permission)
                            )
                            PermissionUtils.checkPermission(
                                activity,
                                PermissionUtils.STORAGE,
                                getPermissionResultCallback(rationaleMessage) {
                                    ImagePickerUtil.selectSingleImage(this) { imageUri: Uri ->
                                        vm.onImageSelected.value = imageUri
                                    }
                                })
                        }
                    }
                }
            }
        }
        // A tap posts 1, a user request, which shows the tips even after they have been seen.
        binding.llSnapTips.setSingleClickListener {
            vm.showSnapTips.value = 1
        }
        binding.llBirdingCameraSample.setSingleClickListener {
            vm.showBirdingCameraTips.value = 1
        }
    }

    /**
     * Button row per page: 0 shows album and sample, 1 shows album and tips, and 2 hides all
     * three.
     */
    private fun initFunctionZone(position: Int) {
        when (position) {
            0 -> {
                binding.llAlbum.setVisibility(View.VISIBLE)
                binding.llSnapTips.setVisibility(View.GONE)
                binding.llBirdingCameraSample.setVisibility(View.VISIBLE)
            }
            1 -> {
                binding.llAlbum.setVisibility(View.VISIBLE)
                binding.llSnapTips.setVisibility(View.VISIBLE)
                binding.llBirdingCameraSample.setVisibility(View.GONE)
            }
            2 -> {
                binding.llAlbum.setVisibility(View.GONE)
                binding.llSnapTips.setVisibility(View.GONE)
                binding.llBirdingCameraSample.setVisibility(View.GONE)
            }
        }

    }

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the fragment is created. A null Uri, when the picker is cancelled, is
     * ignored.
     */
    private val pickVisualMediaLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            if (uri == null) return@registerForActivityResult
            vm.onImageSelected.value = uri
        }

    /**
     * Bundles the action, this fragment and the rationale text into a GetPermissionResultCallback
     * for PermissionUtils.checkPermission.
     */
    private fun getPermissionResultCallback(
        rationaleMessage: String,
        onGetAllPermissions: () -> Unit
    ): PermissionResultCallback {
        return GetPermissionResultCallback(
            onGetAllPermissions,
            this, rationaleMessage
        )
    }


    private fun addSubscriptions() {
        // LiveData delivers its last value to a new observer, so a Uri still held here is
        // dispatched again when the view is recreated. Routing uses the pager's currentItem: page
        // 0 passes the Uri to the bird camera and swallows any error, page 1 stores it as
        // rawImageUri and then navigates to crop, and page 2 ignores it.
        vm.onImageSelected.observe(viewLifecycleOwner) { uri: Uri? ->
            if (uri == null) return@observe
            when (binding.vpCapture.currentItem) {
                0 -> {
                    try {
                        birdingCameraCaptureFragment.onChoosePhotoFromAlbum(uri)
                    } catch (throwable: Throwable) {
                    }
                }
                1 -> {
                    vm.rawImageUri = uri
                    navigate(R.id.action_capture_to_crop)
                }
            }

        }
        vm.isRecording().observe(viewLifecycleOwner) {
            // The tab strip is taken as the TabLayout's first child. While recording, each tab is
            // made unclickable and swiping is turned off, so the page cannot change in the middle
            // of a recording.
            val view = binding.tab.getChildAt(0)
            if (view is LinearLayout) {
                view.children.forEach { child ->
                    child.isClickable = !it
                }
            }

            if (it) {
                binding.ivShot.setBackgroundResource(R.drawable.btn_sound_stop)
                binding.vpCapture.setScrollable(false)
            } else {
                binding.ivShot.setBackgroundResource(R.drawable.capture_shot)
                binding.vpCapture.setScrollable(true)
            }
        }
        vm.showSnapTips.observe(viewLifecycleOwner) {
            try {
                // Acts only when the photo page is visible and the value is 0 or more. A negative
                // value, or the value arriving while another page is shown, does nothing.
                if (normalCaptureFragment.isVisible && it != null && it >= 0){
                    showSnapTips(it == 1)
                }
            } catch (e: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
        vm.showBirdingCameraTips.observe(viewLifecycleOwner){
            try {
                // A null value does nothing; 0 opens the dialog only the first time, and 1 always
                // opens it while the bird camera page is visible.
                if (it == null) return@observe
                if (birdingCameraCaptureFragment.isVisible && it >= 0){
                    showBirdingCameraSampleDialog(it == 1)
                }
            }catch (e: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    /**
     * ["x", 1f, 1.2f, 1f]
    ["y", 1f, 1.2f, 1f]
     */
    private fun startShotAnimation(onAnimationStart: () -> Unit) {
        // Cancelling the previous set stops rapid taps from stacking scale animations; cancelling
        // does not rerun its doOnStart action.
        captureButtonAnimator?.cancel()
        val animatorSet = AnimatorSet()
        animatorSet.setTarget(binding.ivShot)

        val scaleUpX: ObjectAnimator =
            ObjectAnimator.ofFloat(binding.ivShot, "scaleX", 1.0f, 1.2f)
        val scaleUpY = ObjectAnimator.ofFloat(binding.ivShot, "scaleY", 1.0f, 1.2f)
        val scaleDownX = ObjectAnimator.ofFloat(binding.ivShot, "scaleX", 1.2f, 1f)
        val scaleDownY = ObjectAnimator.ofFloat(binding.ivShot, "scaleY", 1.2f, 1f)
        // Duration and interpolator set on the AnimatorSet apply to each child, so the button
        // scales 1.0→1.2 in 200 ms and then 1.2→1.0 in another 200 ms, 400 ms in all.
        animatorSet.duration = 200
        animatorSet.play(scaleUpX).with(scaleUpY)
        animatorSet.play(scaleDownX).with(scaleDownY).after(scaleUpX)
        animatorSet.doOnStart { onAnimationStart() }
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()
        captureButtonAnimator = animatorSet

    }

    private fun showSnapTips(show: Boolean = false) {
        // An automatic call (show false) returns once the flag is true; show true always goes on
        // to AbTestUtil.toSnapTipsPage.
        if (PersistData.get("key_has_shown_snap_tips", false) && !show) {
            return
        }
        AbTestUtil.toSnapTipsPage(TAG, binding.llSnapTips)
    }

    private fun showBirdingCameraSampleDialog(show: Boolean = false) {
        if (PersistData.get("key_has_shown_birding_camera_snap_tips", false) && !show) {
            return
        }
        // The flag is set before the dialog is built, so the automatic path fires at most once
        // even when no FragmentManager is found.
        PersistData.set("key_has_shown_birding_camera_snap_tips", true)
        if (show){
            logEvent("camera_imagesample_click")
        }else{
            logEvent("camera_autoimagesample_click")
        }
        val callback = object : BirdingCameraSampleDialog.Callback{
            override fun onShot() {
                logEvent("camera_imagesamplecamera_click")
                birdingCameraCaptureFragment.shootBirdingCameraSample()
            }

            override fun onClose() {
                logEvent("camera_imagesampleclose_click")
            }

        }
        var manager: FragmentManager? = null
        // A failure to get the manager is logged only in debug mode, and the dialog is then
        // skipped.
        try {
            manager = supportFragmentManager
        } catch (e: Exception) {
            if (AppContext.isDebugMode) LogUtils.e(Log.getStackTraceString(e))
        }

        if (manager != null) {
            val dialog = BirdingCameraSampleDialog()
            dialog.setDialogCallback(callback).show(manager, "__birding_camera_sample_dialog__s")
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when this page becomes visible again.
        vm.coreFlow.clear()
    }

    override fun onDestroy() {
        logEvent("photograph_close")
        LogUtils.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    /**
     * 恢复录音状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestoreRecordingStatus(data: RestoreRecordingStatusEvent) {
        vm.isRecording().value = false
        binding.ivShot.setBackgroundResource(R.drawable.capture_shot)
        binding.vpCapture.setScrollable(true)
    }
}
