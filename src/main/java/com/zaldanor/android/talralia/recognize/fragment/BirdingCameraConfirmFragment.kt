/*
 * Shows a freshly captured bird photo next to its server-enhanced version, lets the user compare,
 * save, share or send it for recognition, and then collects an optional rating.
 * BirdingCameraViewModel is the shared state: it supplies the original bitmap and files, and it
 * receives the processed bitmap, the result URL and the survey answers. Control starts in
 * doCreateView and waits on either the RecognizeSrMessage observable or the sample rectangle. Both
 * lead to doAfterObtainingImage, which loads the processed image and plays a reveal animation.
 * When the animation ends, the code either opens the in-page survey or runs the upload chain
 * directly. Save and share need processedBitmap, so they do nothing until that load has succeeded.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.core.GetCountryCodeRequest
import com.zaldanor.android.core.route.fileupload.FileUploadRequest
import com.zaldanor.android.core.route.surveyEvent.SurveyAddToMmsRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.detection.Detection
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentBirdingCameraConfirmBinding
import com.zaldanor.android.talralia.recognize.dialog.BirdingCameraSurveyDialog
import com.zaldanor.android.talralia.recognize.vm.BirdingCameraViewModel
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.dialog.BaseBottomDialog
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.share.ShareUtil
import com.zaldanor.base.utils.FileHelper
import com.zaldanor.base.utils.ImageUtils
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.toInteger
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSrMessage
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.repository.AnalysisRepository
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.store.SandboxUtils
import com.zaldanor.utils.ui.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.util.concurrent.ExecutionException

class BirdingCameraConfirmFragment : BaseFragment<FragmentBirdingCameraConfirmBinding>() {

    /**
     * Resolved lazily on first use rather than at construction; it carries the bitmaps, files,
     * result URL and rating values that the steps below hand to each other.
     */
    private val vm: BirdingCameraViewModel by lazy {
        getSharedViewModel(BirdingCameraViewModel::class.java)
    }

    /**
     * Receives the raw image uri and starts the recognition upload before the identify button
     * navigates to the result screen.
     */
    private val coreViewModel: CoreViewModel by lazy {
        getSharedViewModel(CoreViewModel::class.java)
    }

    /**
     * Read once when the fragment is constructed; it is the exact width used to measure the
     * off-screen share card in drawShareCard.
     */
    private val shareCardWidth = ResUtils.getDimension(R.dimen.x750).toFloat()

    /**
     * Listeners and the result subscription are attached before showProgress, so the progress
     * indicator stays up until a success or failure branch calls hideProgress.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        logEventWithType("birdingcameraresult_show")
        initView()
        initListener()
        addSubscription()
        binding.llBottomContainer.applyNavigationBarPadding()

        // The callback is registered with this fragment as lifecycle owner, so it is removed with
        // the fragment; while active, it sends back presses to the capture screen instead of the
        // default pop.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backToCapture()
                }
            }
        )
        // Only the original is shown at first; the slider stays hidden at factor 0 until the
        // processed image arrives and animateToDisplay reveals it.
        vm.bitmap?.let {
            binding.scrollSwitchView.setBackgroundBitmap(it)
        }
        binding.scrollSwitchView.showSlider(false)
        binding.scrollSwitchView.setSliderFactor(0f)
        // Only a reported action value of 1 is logged as a scroll event; other move actions are
        // ignored.
        binding.scrollSwitchView.setOnMoveListener { action ->
            if (action == 1) {
                logEventWithType("birdingcameraresult_scroll")
            }
        }
        showProgress()
    }

    private fun initView() {
        // The span covers the whole string from 0 to length; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge from being underlined.
        val text = SpannableStringBuilder(ResUtils.getString(R.string.photoenhance_satisfaction_text1))
            .apply {
                setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        binding.tvDoNotShowAgain.text = text
    }

    private fun initListener() {
        binding.ivClose.setSingleClickListener {
            logEventWithType("birdingcameraresult_close_click")
            backToCapture()
        }

        // Does nothing when originFile is null. The raw uri and sample flag are set in both
        // branches, but only a real photo uploads its file; the sample path uses the view model's
        // own sample upload.
        binding.llIdentify.setSingleClickListener {
            logEventWithType("birdingcameraresult_identify_click")
            vm.originFile?.let {
                coreViewModel.rawImageUri = Uri.fromFile(it)
                coreViewModel.isSample = vm.isSample
                if (!vm.isSample) {
                    coreViewModel.uploadItemToRecognize(it, vm.photoFrom)
                } else {
                    coreViewModel.uploadSampleItemToRecognize()
                }
                navigate(R.id.result_fragment)
            }
        }

        binding.llRetake.setSingleClickListener {
            logEventWithType("birdingcameraresult_retake_click")
            backToCapture()
        }

        // processedBitmap is set only after a successful load in doAfterObtainingImage, so an
        // earlier tap does nothing; it also does nothing outside a RuntimePermissionActivity.
        binding.llSave.setSingleClickListener {
            logEventWithType("birdingcameraresult_save_click")
            vm.processedBitmap?.let { bitmap ->
                (activity as? RuntimePermissionActivity)?.let {

                    // Writes the bitmap on the IO dispatcher; the success toast is switched to
                    // Main, and a failure is logged only in debug builds.
                    fun onOk() {
                        lifecycleScope.launch(Dispatchers.IO) {
                            try {
                                SandboxUtils.saveImage(bitmap,"PictureBird")
                                withContext(Dispatchers.Main) {
                                    ToastUtils.showSuccess(R.string.save_album_text_saved)
                                }
                            } catch (e: Exception) {
                                if (AppContext.isDebugMode) {
                                    LogUtils.e(Log.getStackTraceString(e))
                                }
                                ToastUtils.showError(R.string.save_album_text_fail)
                            }
                        }
                    }

                    // From API 33 the image is saved without a storage permission check; older
                    // versions ask first, using the storage request code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        onOk()
                    } else {
                        PermissionUtils.checkPermission(
                            (it), PermissionUtils.STORAGE
                        ) { onOk() }
                    }

                }

            }
        }

        // The card is drawn on the Default dispatcher; a null result or any throwable ends the tap
        // silently with nothing shared.
        binding.ivShare.setSingleClickListener {
            logEvent("birdingcameraresult_share_click")
            lifecycleScope.launch(Dispatchers.Main) {
                val bitmap = withContext(Dispatchers.Default){
                    try {
                        drawShareCard()
                    } catch (t: Throwable) {
                        null
                    }
                }

                if(bitmap == null){
                    return@launch
                }

                // Context is read again after the suspension, because the fragment may have been
                // detached while the card was drawn.
                val shareContext = context
                if(shareContext!=null){
                    try {
                        val uri = ImageUtils.getShareUri(shareContext, bitmap)
                        // A null uri from getShareUri means no share sheet is opened.
                        uri?.let{
                            ShareUtil.shareMultiPictures(shareContext, arrayListOf(uri))
                        }

                    }catch (t: Throwable){
                        LogUtils.e(t)
                    }
                }

            }
        }


        // Selecting shows the controller and puts the split at the middle (0.5); deselecting hides
        // it and returns to factor 1, the same value the reveal animation ends on.
        binding.ivCompare.setSingleClickListener { view ->
            logEventWithType("birdingcameraresult_compare_click")
            view.isSelected = !view.isSelected
            binding.scrollSwitchView.showController(view.isSelected)
            if (view.isSelected) {
                binding.scrollSwitchView.setSliderFactor(0.5f)
            } else {
                binding.scrollSwitchView.setSliderFactor(1f)
            }
        }

        // Programmatic rating changes are ignored. Each user change cancels the pending job, so
        // only the last rating within 800 ms acts. For example, tapping 2 and then 4 quickly
        // cancels the 2, and the 4 stores the rating, hides the survey and uploads.
        binding.ratingBar.setOnRatingChangeListener { _, score, fromUser ->
            if (!fromUser) {
                return@setOnRatingChangeListener
            }
            logEvent("birdingcamerasurvey_star_click", logEventBundleOf("integer1" to score))
            ratingJob?.cancel()
            ratingJob = lifecycleScope.launch {
                delay(800)
                // Stops here if a newer rating cancelled this job during the wait.
                ensureActive()
                // A score of 3 or more is accepted directly; a lower score swaps the stars for the
                // leave-feedback link so the user can explain.
                if (score >= 3) {
                    vm.ratingStars = score
                    binding.clSurveyContainer.visibility = View.GONE
                    uploadBirdingCameraImage()
                    ToastUtils.showShort(R.string.text_thank_you_for_feedback)
                } else {
                    binding.llRatingSurvey.visibility = View.GONE
                    binding.llLeaveFeedbackContainer.visibility = View.VISIBLE
                }
            }
        }

        // Long.MAX_VALUE is the marker that checkOpenBirdingCameraSurvey treats as a permanent
        // opt-out; the image is still uploaded without a rating.
        binding.tvDoNotShowAgain.setSingleClickListener {
            logEvent("birdingcamerasurvey_reject_click")
            PersistData.set("key_birding_camera_survey_pop_time", Long.MAX_VALUE)
            binding.clSurveyContainer.visibility = View.GONE
            uploadBirdingCameraImage()
        }

        // Closing the survey hides it but still starts the upload with whatever rating values the
        // view model already holds.
        binding.ivSurveyClose.setSingleClickListener {
            logEvent("birdingcamerasurvey_close_click")
            binding.clSurveyContainer.visibility = View.GONE
            uploadBirdingCameraImage()
        }

        // fm stays null if supportFragmentManager throws, and it is still passed to show; any
        // failure in show is caught and logged.
        binding.tvBirdingCameraLeaveFeedback.setSingleClickListener {
            logEvent("birdingcamerasurvey_feedback_click", logEventBundleOf("integer1" to binding.ratingBar.rating))
            var fm: FragmentManager? = null
            try {
                fm = supportFragmentManager
            }catch (t: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(t))
                }
            }

            val dialogCallback = object : BirdingCameraSurveyDialog.OnBirdingCameraDialogCallback {
                // Dismissing the dialog finishes the survey without storing the dialog's rating,
                // then uploads.
                override fun onDismissClick(dialog: BaseBottomDialog, rating: Int) {
                    logEvent("birdingcamerasurvey_commentclose_click", logEventBundleOf("integer1" to rating))
                    try {
                        binding.clSurveyContainer.visibility = View.GONE
                        uploadBirdingCameraImage()
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }

                // Rating and feedback are stored in the view model before
                // uploadBirdingCameraImage, because genFields and the report read them from there;
                // null feedback becomes an empty string.
                override fun onSubmitClick(dialog: BaseBottomDialog,rating: Int, feedback: String?) {
                    try {
                        logEvent(
                            "birdingcamerasurvey_rate_click",
                            logEventBundleOf(
                                "integer1" to binding.ratingBar.rating,
                                "integer2" to rating,
                                "content" to feedback
                            )
                        )
                        vm.ratingStars = rating
                        vm.ratingFeedback = feedback ?: ""
                        binding.clSurveyContainer.visibility = View.GONE
                        uploadBirdingCameraImage()
                        surveyRating = rating
                        ToastUtils.showShort(R.string.text_thank_you_for_feedback)
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }

            }
            try {
                BirdingCameraSurveyDialog.show(
                    binding.ratingBar.rating,
                    dialogCallback,
                    fm,
                )
            } catch (t: Throwable) { LogUtils.e(t) }
        }
    }

    /**
     * Last rating submitted through the feedback dialog.
     */
    var surveyRating: Int = 0

    /**
     * The pending debounced rating action; it is cancelled and replaced on each user rating
     * change.
     */
    private var ratingJob: Job? = null

    /**
     * Pops back to the capture destination and keeps it on the stack (inclusive is false);
     * navigation errors are swallowed and logged only in debug builds.
     */
    private fun backToCapture() {
        try {
            findNavController().popBackStack(R.id.capture_fragment,false)
        } catch (e: Exception) {
            if (AppContext.isDebugMode) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * A null resource is skipped. A success with a non-empty URL loads the image and then clears
     * the observable, so the same result is not handled again when the view is recreated.
     */
    private fun addSubscription() {
        vm.getObservable(RecognizeSrMessage::class.java)
            .observe(viewLifecycleOwner) { resource ->
                if(resource == null){
                    return@observe
                }
                ResponseUtil.handleResult(resource,object : DefaultResponseHandler<RecognizeSrMessage>() {
                    override fun success(data: RecognizeSrMessage?) {
                        LogUtils.e("RecognizeSrMessage requested successfully!",data?.url)
                        val url = data?.url
                        if (!url.isNullOrEmpty()) {
                            doAfterObtainingImage(url)
                            vm.clearObservable(RecognizeSrMessage::class.java)
                        } else {
                            ToastUtils.showShort(R.string.text_upload_failed)
                            hideProgress()
                        }
                    }

                    // A failed request disables identify and save, hides progress and clears the
                    // observable.
                    override fun error(e: Throwable?) {
                        LogUtils.e("Failed to perform RecognizeSrMessage request: $e")
                        onError()
                        hideProgress()
                        vm.clearObservable(RecognizeSrMessage::class.java)
                    }
                })
            }

        // Sample path: after 1.5 s, the bundled clear sample is cropped to the rectangle (passed
        // as top, left, bottom, right), cached to a file, and its absolute path is fed to the same
        // loader a server URL would use. The value is then reset to null so it is not replayed.
        vm.sampleBirdingCameraRectF.observe(viewLifecycleOwner) { rect ->
            if(rect==null){
                return@observe
            }
            LogUtils.e(rect)
            lifecycleScope.launch {
                delay(1500)
                ensureActive()
                context?.let {
                    try {
                        val bitmap = BitmapFactory.decodeResource(it.resources, R.drawable.img_birding_sample_clear)
                        val bitmapClear = Detection.cropImage(bitmap,
                            arrayOf(rect.top,rect.left,rect.bottom,rect.right)
                        )
                        val file = FileHelper.cacheImageFile(bitmapClear)
                        file?.let {
                            doAfterObtainingImage(file.absolutePath)
                        }
                    }catch (t: Throwable){
                        LogUtils.e(t)
                    }
                }
                vm.sampleBirdingCameraRectF.value = null
            }
        }

    }

    /**
     * Kept so onPause can cancel the reveal and drawShareCard can refuse to draw while it is still
     * running.
     */
    private var animator: Animator?=null
    /**
     * The URL is stored first because the upload chain later sends vm.imageUrl. Glide loads at
     * original size with a blocking get on IO; any exception becomes null and goes to the failure
     * branch.
     */
    private fun doAfterObtainingImage(url: String){
        vm.imageUrl = url
        lifecycleScope.launch {
            val foreground = withContext(Dispatchers.IO){
                try {
                    Glide.with(this@BirdingCameraConfirmFragment)
                        .asBitmap()
                        .load(url)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .submit()
                        .get()
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                    null
                }
            }
            if(foreground==null){
                ToastUtils.showShort(R.string.text_upload_failed)
                onError()
                hideProgress()
            }else{
                vm.processedBitmap = foreground
                binding.scrollSwitchView.setForegroundBitmap(foreground)
                binding.scrollSwitchView.showSlider(true)
                animateToDisplay()
                hideProgress()
            }
        }
    }

    /**
     * Buttons are dimmed to 0.6 alpha and made unclickable; nothing in this class turns them back
     * on.
     */
    private fun onError(){
        binding.llIdentify.isClickable = false
        binding.llIdentify.alpha = 0.6f
        binding.llSave.isClickable = false
        binding.llSave.alpha = 0.6f
    }

    /**
     * Animates the slider factor from 0 to 1 over 1500 ms. At the end, the factor is forced to
     * exactly 1, and then either the survey opens or, when it is not due, the upload starts at
     * once.
     */
    private fun animateToDisplay(){
        animator = ValueAnimator.ofFloat(0f,1f).apply {
            addUpdateListener(ValueAnimator.AnimatorUpdateListener {
                try {
                    val value = it.animatedValue as Float
                    // The range check keeps any animated value outside 0 to 1 from reaching the
                    // slider.
                    if(value in 0.0f..1.0f){
                        binding.scrollSwitchView.setSliderFactor(value)
                    }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // ValueAnimator also calls onAnimationEnd after a cancel, so a reveal interrupted
                // by onPause still reaches the survey-or-upload step.
                override fun onAnimationEnd(animation: Animator) {
                    binding.scrollSwitchView.setSliderFactor(1f)
                    if(checkOpenBirdingCameraSurvey()){
                        try {
                            openBirdingCameraSurvey()
                        }catch (t: Exception){
                            if (AppContext.isDebugMode) {
                                LogUtils.e(Log.getStackTraceString(t))
                            }
                        }
                    }else{
                        uploadBirdingCameraImage()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            duration = 1500
            start()
        }
    }

    /**
     * Cancelling here still runs the animation's end step, because cancel delivers onAnimationEnd.
     */
    override fun onPause() {
        super.onPause()
        animator?.cancel()
    }

    /**
     * Every event sent through here carries a type value derived from whether the photo is a real
     * capture rather than the sample.
     */
    private fun logEventWithType(event: String){
        logEvent(event, logEventBundleOf("type" to (!vm.isSample).toInteger()))
    }

    /**
     * Returns null when either bitmap is missing, the reveal is still running, or the fragment is
     * detached or its activity is finishing. Glide's blocking get can throw, and that is left to
     * the share handler's catch. It must run off the main thread because of those blocking calls.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun drawShareCard(): Bitmap? {
        val origin = vm.bitmap
        if(origin==null){
            return null
        }
        val processed = vm.processedBitmap
        if(processed==null){
            return null
        }

        if(animator!=null && animator?.isRunning == true){
            return null
        }

        if((!isAdded)
            || activity?.isFinishing ==true
            || activity?.isDestroyed ==true){
            return null
        }

        // Inflated without a parent, so the card exists only for drawing and is never attached to
        // the screen.
        val view = layoutInflater.inflate(R.layout.layout_birding_camera_share_card ,null)

        val radius = ResUtils.getDimension(R.dimen.x12)

        val ivBefore = view.findViewById<ImageView>(R.id.iv_before)
        val ivAfter = view.findViewById<ImageView>(R.id.iv_after)

        // Lay the card out off-screen at a fixed width so it can be drawn to a bitmap
        var widthSpec = View.MeasureSpec.makeMeasureSpec(shareCardWidth.toInt(),
            View.MeasureSpec.EXACTLY)
        // Mode 0 is UNSPECIFIED, so the card measures its own natural height under the fixed
        // width.
        var heightSpec = View.MeasureSpec.makeMeasureSpec(0,0)

        view.measure(widthSpec,heightSpec)
        // Layout must happen before the Glide requests, because they size their output from the
        // image views' laid-out width and height.
        view.layout(0,0, view.measuredWidth,view.measuredHeight)

        LogUtils.e(ivBefore.height,origin.width)

        // Both images are center-cropped and then given rounded corners, using the radius from the
        // dimension resource.
        val bmpBefore = Glide.with(this)
            .asBitmap()
            .load(origin)
            .override(ivBefore.width,ivBefore.height)
            .transform(
                CenterCrop(),
                RoundedCorners(radius.toInt())
            )
            .submit()
            .get()

        val bmpAfter = Glide.with(this)
            .asBitmap()
            .load(processed)
            .override(ivBefore.width,ivBefore.height)
            .transform(
                CenterCrop(),
                RoundedCorners(radius.toInt())
            )
            .submit()
            .get()

        ivBefore.setImageBitmap(bmpBefore)
        ivAfter.setImageBitmap(bmpAfter)

        // drawToBitmap needs a laid-out view, which the measure and layout calls above provide.
        return view.drawToBitmap()

    }

    /**
     * Returns false for the sample, when the A/B flag is off, after an opt-out (Long.MAX_VALUE),
     * or if the survey was already shown today. The default of 0L means it was never shown, so a
     * first real photo with the flag on returns true.
     */
    private fun checkOpenBirdingCameraSurvey(): Boolean{
        if(vm.isSample){
            return false
        }
        if(!AbTestUtil.enableBirdingCameraSurvey()){
            return false
        }

        val last = PersistData.get("key_birding_camera_survey_pop_time",0L)
        if(last == Long.MAX_VALUE){
            return false
        }
        if(DateUtils.isToday(last)){
            return false
        }
        return true
    }

    /**
     * Storing the current time makes the isToday check hide the survey for the rest of the day.
     */
    private fun openBirdingCameraSurvey(){
        PersistData.set("key_birding_camera_survey_pop_time",System.currentTimeMillis())
        logEvent("birdingcamerasurvey_show")
        binding.clSurveyContainer.visibility = View.VISIBLE
    }

    /**
     * Runs after the survey closes, after any survey answer, or right after the reveal when no
     * survey is due. It caches the original bitmap (stopping if that returns null), fetches a
     * batch id, and then chains uploads: original file, cropped file, survey request, and finally
     * an analytics report.
     */
    private fun uploadBirdingCameraImage() {
        lifecycleScope.launch {

            val file = withContext(Dispatchers.IO){
                FileHelper.cacheImageFile(vm.originBitmap, 89)
            }?:return@launch

            // Stops if the lifecycle scope was cancelled while the file was being written.
            ensureActive()
            // The cropped file and source are captured now, so the chain uses the values present
            // when the upload began.
            val cropFile = vm.file
            val from = vm.photoFrom

            // Each request in the chain starts inside the previous one's subscribe callback, and
            // all of them share the same fields map built from one batch id.
            fun uploadImage(batchId:Long){
                val fields = genFields(batchId)
                FileUploadRequest(
                    file.path,
                    scope,
                    itemType,
                    from,
                    fields
                ).subscribe { imageUrl ->
                    LogUtils.e("imageUri: $imageUrl")
                    // When there is no cropped file, the chain ends after the first upload, and
                    // neither the survey request nor the report is sent.
                    if (cropFile != null) {
                        FileUploadRequest(
                            cropFile.path,
                            scope,
                            itemType,
                            from,
                            fields
                        ).subscribe { croppedImageUrl ->
                            LogUtils.e("cropImageUri: $croppedImageUrl")
                            SurveyAddToMmsRequest(
                                itemType,
                                vm.imageUrl,
                                null,
                                GetCountryCodeRequest().toResult(),
                                from,
                                fields
                            ).subscribe {
                                try {
                                    // The report gathers the original upload URL, the processed
                                    // result URL and the cropped upload URL together with the
                                    // rating, then logs it as one event.
                                    val reportJSON = JSONObject()
                                    reportJSON.put("string1", imageUrl)
                                    reportJSON.put("string2", vm.imageUrl)
                                    reportJSON.put("string3", croppedImageUrl)
                                    reportJSON.put("value", vm.ratingStars)
                                    reportJSON.put("content", vm.ratingFeedback)
                                    LogUtils.e(reportJSON.toString(4))
                                    logEvent(
                                        "camera_highqualityupload_click",
                                        logEventBundleOf(
                                            "content" to reportJSON.toString(4),
                                            "type" to (!vm.isSample).toInteger(),
                                            "value" to vm.ratingStars,
                                            "from" to vm.photoFrom
                                        )
                                    )
                                } catch (e: Exception) {
                                    if (AppContext.isDebugMode) {
                                        LogUtils.e(Log.getStackTraceString(e))
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // The batch id is fetched on IO, and the upload chain is started back on Main. A null
            // or 0 id skips the whole upload.
            withContext(Dispatchers.IO){
                try {
                    val batchId = AnalysisRepository.getLongIdMessage().data?.longId
                    if(batchId == null || batchId == 0L){
                        return@withContext
                    }
                    withContext(Dispatchers.Main){
                        uploadImage(batchId)
                    }
                } catch (t: Throwable) {
                    // No batch id available; the upload is skipped
                }
            }
        }
    }

    /**
     * LinkedHashMap keeps the insertion order. For example, batchId 42, ratingStars 4 and empty
     * feedback give batch_id "42", rate_score "4", rate_content "" and then image_from.
     */
    private fun genFields(batchId:Long):LinkedHashMap<String, String> {
        return linkedMapOf<String, String>().apply {
            set("batch_id", batchId.toString())
            set("rate_score", vm.ratingStars.toString())
            set("rate_content", vm.ratingFeedback)
            set("image_from",vm.photoFrom.name)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_birding_camera_confirm


    /**
     * These constants are passed as item type and scope to every upload in the chain; itemType
     * also goes to the survey request.
     */
    companion object{
        private const val itemType="highquality_original"
        private const val scope = "highquality/original"
    }
}
