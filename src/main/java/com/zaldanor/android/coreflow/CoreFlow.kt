/*
 * Turns a captured image, given as bytes or as a bitmap, into one detection result per call. Each
 * call caches the image as a file and decodes a downscaled bitmap with Glide. It then optionally
 * crops the first region the interpreter detects, saves scaled files and appends a ResultInfo.
 * Calls run on the caller's coroutine scope on the IO dispatcher, and failures are posted to the
 * throwable LiveData on Main. Results and decoded bitmaps collect in shared lists until clear is
 * called. startUploading later pairs caller-supplied item ids with those results. setCallback must
 * come before any feed or finishFlow, and setFileUploader before startUploading.
 */
package com.zaldanor.android.coreflow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import androidx.core.net.toFile
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaldanor.base.utils.FileHelper
import com.zaldanor.android.coreflow.utils.SHAHelper
import com.zaldanor.android.detection.Detection
import com.zaldanor.android.detection.enum_.Strategy
import com.zaldanor.android.detection.interpreter.BaseInterpreter
import com.zaldanor.utils.ui.ImageUtils
import java.io.File
import java.io.IOException
import java.io.InvalidObjectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Configuration setters return this through apply, so calls can be chained before the first
 * feedData.
 */
class CoreFlow {

    companion object {
        const val TAG = "CoreFlow"
        /**
         * Lives in the companion object, so one switch controls the gated debug logs of every
         * instance.
         */
        var debugModel: Boolean = true
    }

    /**
     * Used without a check; if it is still unset, onFileStored throws inside a feed, where
     * runCatching turns it into a throwable value, while finishFlow throws straight to its caller.
     */
    private lateinit var mCallback: Callback

    interface Callback {
        fun onFileStored(file: File, bitmap: Bitmap)

        fun onFinish(detectInfoList: MutableList<ResultInfo>)

        /**
         * Has a default no-op body, so implementers need not override it; it is invoked on the IO
         * thread, not on Main.
         */
        fun onLogEvent(event: String, bundle: Bundle?): Unit {}
    }

    private var mResizeConfig = ResizeConfig()

    /**
     * When this stays null no detection runs, and each result keeps the whole bitmap with its
     * first flag false.
     */
    private var mDetectInterpreter: BaseInterpreter? = null
    private var mDetectStrategy: Strategy = Strategy.smart
    private var mDetectThreshold: Float = 0.1f
    private var mExpandRatio: Float = 1.0f

    fun setResizeConfig(resizeConfig: ResizeConfig) = apply {
        mResizeConfig = resizeConfig
    }

    fun setInterpreter(interpreter: BaseInterpreter) = apply {
        mDetectInterpreter = interpreter
    }

    fun setDetectStrategy(strategy: Strategy) = apply {
        mDetectStrategy = strategy
    }

    fun setDetectThreshold(threshold: Float) = apply {
        mDetectThreshold = threshold
    }

    fun setCallback(callback: Callback) = apply {
        mCallback = callback
    }

    fun setExpendRation(expendRatio: Float) = apply {
        mExpandRatio = expendRatio
    }

    /**
     * Filled from IO coroutines under synchronized(resultInfoList), in the order feeds finish;
     * that order decides which item id each result gets in startUploading.
     */
    val resultInfoList: MutableList<ResultInfo> = mutableListOf()

    private val mBitmapCache: MutableList<Bitmap> = mutableListOf()

    val bitmapCache: MutableList<Bitmap>
        get() = mBitmapCache

    /**
     * Hands over the live list rather than a copy, so a later clear() also empties what the
     * callback received.
     */
    fun finishFlow() {
        mCallback.onFinish(resultInfoList)
    }

    private var fileUploader: IFileUploader? = null

    /**
     * LiveData values are set with withContext(Main), because setValue must run on the main
     * thread.
     */
    val throwable: MutableLiveData<Throwable> by lazy {
        MutableLiveData()
    }

    fun setFileUploader(fileUploader: IFileUploader) {
        this.fileUploader = fileUploader
    }

    fun clear() {
        resultInfoList.clear()
        mBitmapCache.clear()
    }

    /**
     * Drops only the bitmap references; recorded results stay available for upload.
     */
    fun releaseBitmapCache(){
        mBitmapCache.clear()
    }

    fun startUploading(itemIds: List<Long>) {
        if (fileUploader == null) {
            Log.e(
                TAG,
                "File uploader is null for now. Have you forgot to set this by calling #setFileUploader in the first place?"
            )
            return
        }

        // Pairs by position: the i-th id goes with the i-th result. For example, 3 ids against 2
        // results only logs the error and uploads nothing.
        if (itemIds.size == resultInfoList.size) {
            itemIds.zip(resultInfoList).forEach { pair ->
                uploadImpl(pair.first, pair.second)
            }
        } else {
            Log.e(
                TAG,
                "The item ids provided cannot match the image list, for thr wrong size"
            )
        }
    }

    private fun uploadImpl(itemId: Long, resultInfo: ResultInfo) {
        // A result without a cropped file gets one upload; a detected result gets two, the full
        // image through uploadDetectOriginFile and the crop through uploadOriginFile. A null SHA-1
        // is sent as an empty string.
        if (resultInfo.recognizeOriginalFile == null) {
            val originalFile = resultInfo.originalFile
            val sha1 = SHAHelper.fileToSHA1(originalFile.absolutePath) ?: ""
            fileUploader?.uploadOriginFile(itemId, originalFile, sha1)
        } else {
            val originalImageFile = resultInfo.originalFile
            val originalImageSHA1 = SHAHelper.fileToSHA1(originalImageFile.absolutePath) ?: ""
            fileUploader?.uploadDetectOriginFile(itemId, originalImageFile, originalImageSHA1)

            val croppedImageFile = resultInfo.recognizeOriginalFile
            val croppedImageSHA1 = SHAHelper.fileToSHA1(croppedImageFile.absolutePath) ?: ""
            fileUploader?.uploadOriginFile(itemId, croppedImageFile, croppedImageSHA1)
        }
    }

    /**
     * Caches the bytes through FileHelper, runs startInternal, then reports to the caller on Main:
     * the action on success, the throwable on failure.
     */
    fun feedData(
        context: Context,
        lifeCycleScope: CoroutineScope,
        byteArray: ByteArray,
        location: Location?,
        action: (Int) -> Unit = {}
    ) {
        lifeCycleScope.launch(Dispatchers.IO) {
            FileHelper.cacheImageFile(byteArray)
                .also {
                    // The !! after this block is reached only once the null or missing case has
                    // returned from the launch.
                    if (it == null || !it.toFile().exists()) {
                        withContext(Dispatchers.Main) {
                            throwable.value = IOException("This raw image file cannot be stored or found...")
                        }
                        return@launch
                    }
                }!!
                .runCatching {
                    // runCatching captures the IOException or InvalidObjectException that
                    // startInternal and proceedToProcess throw, so they end up in throwable rather
                    // than crashing the scope.
                    startInternal(context, this.toFile(), location)
                }.also {
                    if (it.isSuccess) {
                        withContext(Dispatchers.Main) {
                            // Receives the total number of results so far, not just this feed's
                            // one.
                            action(resultInfoList.size)
                        }
                    } else {
                        withContext(Dispatchers.Main){
                            throwable.value = it.exceptionOrNull()
                        }
                    }
                }
        }
    }

    fun feedData(
        context: Context,
        lifeCycleScope: CoroutineScope,
        bitmap: Bitmap,
        location: Location?,
        action: (Int) -> Unit = {}
    ) {
        lifeCycleScope.launch(Dispatchers.IO) {
            FileHelper.cacheImageFile(bitmap)
                .also {
                    // In this variant the cached value is a File, so it is checked directly
                    // instead of being converted with toFile().
                    if (it?.exists() != true) {
                        withContext(Dispatchers.Main) {
                            throwable.value = IOException("This raw image file cannot be stored or found...")
                        }
                        return@launch
                    }
                }!!
                .runCatching {
                    startInternal(context, this, location)
                }.also {
                    if (it.isSuccess) {
                        withContext(Dispatchers.Main) {
                            action(resultInfoList.size)
                        }
                    } else {
                        withContext(Dispatchers.Main){
                            throwable.value = it.exceptionOrNull()
                        }
                    }
                }
        }
    }


    private suspend fun startInternal(context: Context, rawFile: File, location: Location?) {

        val options = BitmapFactory.Options()
        with(options) {
            // Bounds-only decode reads outWidth and outHeight without allocating pixels; these
            // sizes drive both the Glide override and the replacement decision below.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(rawFile.path, this)
            if (debugModel) {
                Log.d(
                    TAG,
                    "The raw file stored at : ${rawFile.absolutePath}, \nwidth : ${this.outWidth}, height: ${this.outHeight}"
                )
            }

            // A single override value is used as both the target width and height. Here it is the
            // smallest of the raw height, the raw width and the upload short-edge size.
            Glide.with(context)
                .asBitmap()
                .load(rawFile)
                .override(
                    minOf(
                        this.outHeight,
                        minOf(
                            this.outWidth,
                            mResizeConfig.uploadAwsImageShortEdgeSize
                        )
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit()
                .let { target ->
                    try {
                        // Blocks the IO thread until Glide delivers; any load failure becomes
                        // null, which ends in the "Cannot load image file" IOException.
                        target.get()
                    } catch (e: Exception) {
                        null
                    }
                }
        }?.let { bitmap ->

            synchronized(mBitmapCache) {
                // Locked because several feeds may run concurrently on the IO dispatcher.
                mBitmapCache.add(bitmap)
            }

            if (debugModel) {
                Log.d(
                    TAG,
                    "The bitmap read from raw file: width : ${bitmap.width}, height: ${bitmap.height}"
                )
            }

            // the raw file is replaced by a scaled copy when its short edge exceeds the upload size
            val awsImageFile = (if (minOf(options.outHeight, options.outWidth) > mResizeConfig.uploadAwsImageShortEdgeSize) {
                // For example, a 4000x3000 raw with a short-edge size of 1080 has 3000 > 1080, so
                // the raw file is deleted and the scaled bitmap is cached; an 800x600 raw is kept
                // as is.
                rawFile.delete()
                FileHelper.cacheImageFile(bitmap, 100)
            } else {
                rawFile
            }) ?: throw IOException("Cannot save the scaled bitmap")

            withContext(Dispatchers.Main) {
                // Fires before detection, so the caller gets the stored file and bitmap even if
                // detection later fails.
                mCallback.onFileStored(awsImageFile, bitmap)
            }

            proceedToProcess(bitmap, awsImageFile, location)
        } ?: throw IOException("Cannot load image file...")
    }

    private fun proceedToProcess(
        bitmap: Bitmap,
        awsFile: File,
        location: Location?
    ) {
        val startTime = System.currentTimeMillis()
        // With no interpreter, output, region and croppedBitmap are all null, so the event below
        // reports result_fail even though detection never ran.
        val output = mDetectInterpreter?.detect(bitmap, mDetectThreshold, mDetectStrategy, mExpandRatio)
        // only the first detected region is used
        val region = output?.regions?.getOrNull(0)?.region
        val croppedBitmap = region?.let {
            Detection.cropImage(
                bitmap,
                it
            )
        }
        // Covers both detection and cropping.
        val costTime = System.currentTimeMillis() - startTime

        Bundle().also { bundle ->
            bundle.putString("name", croppedBitmap?.run { "result_success" } ?: "result_fail")
            bundle.putDouble("time", costTime.toDouble())
        }.also { bundle ->
            if (debugModel) {
                Log.d(TAG, "gl_detection_helper $bundle")
            }
            mCallback.onLogEvent("gl_detection_helper", bundle)
        }

        if (mDetectInterpreter == null) {
            // Downscales only when the short edge exceeds recognizeImageShortEdgeSize; otherwise
            // the upload file is reused. The null cropped file later routes this result to the
            // single-upload path.
            val localRecognizeFile = (if (minOf(bitmap.height, bitmap.width) > mResizeConfig.recognizeImageShortEdgeSize) {
                saveBitmapToImageFile(
                    bitmap,
                    mResizeConfig.recognizeImageShortEdgeSize,
                    100
                )
            } else {
                awsFile
            }) ?: throw IOException("Cannot save bitmap to the disk...")
            synchronized(resultInfoList) {
                resultInfoList.add(
                    ResultInfo(
                        false,
                        localRecognizeFile,
                        null,
                        awsFile,
                        location, bitmap, null, emptyArray()
                    )
                )
            }
            return
        }

        // With an interpreter but no region, nothing is added to the list and the exception
        // reaches throwable through feedData.
        croppedBitmap
            ?: throw InvalidObjectException("No Valid Object could be found...")

        Log.d(TAG, "Detection has been done successfully.")

        // The target is the smallest of height, width and the recognize size. For example, a
        // 500x300 crop with size 224 targets 224, giving ratio max(0.448, 0.747) = 0.747, about
        // 373x224; a 200x150 crop targets 150, so the ratio is 1 and there is no scaling.
        val localRecognizeFile = saveBitmapToImageFile(
            croppedBitmap,
            minOf(
                croppedBitmap.height,
                minOf(croppedBitmap.width, mResizeConfig.recognizeImageShortEdgeSize)
            ),
            100
        )
            ?: throw IOException(
                "Cannot save bitmap to the disk..."
            )

        val localRecognizeOriginalFile =
            (if (minOf(croppedBitmap.height, croppedBitmap.width) <= mResizeConfig.recognizeImageShortEdgeSize) {
                localRecognizeFile
            } else {
                FileHelper.cacheImageFile(croppedBitmap, 100)
            })
                ?: throw IOException(
                    "Cannot save recognize original bitmap to disk while processing the cropped bitmap"
                )

        synchronized(resultInfoList) {
            resultInfoList.add(
                ResultInfo(
                    true,
                    localRecognizeFile,
                    localRecognizeOriginalFile,
                    awsFile,
                    location,
                    bitmap,
                    croppedBitmap,
                    region
                )
            )
        }
    }

    private fun saveBitmapToImageFile(bitmap: Bitmap, shorterScale: Int, quality: Int = 100): File? {
        // The larger of the two ratios belongs to the shorter edge, so that edge lands on
        // shorterScale, and the cap at 1 prevents upscaling. For example, 1000x600 with 300 gives
        // max(0.3, 0.5) = 0.5, that is 500x300.
        val ratio = maxOf(
            shorterScale.toFloat() / bitmap.width,
            shorterScale.toFloat() / bitmap.height
        ).coerceAtMost(1f)
        val scaledBitmap = try {
            ImageUtils.scale(
                bitmap,
                ratio,
                ratio
            )
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: Exception) {
            null
        }
        return scaledBitmap?.let {
            FileHelper.cacheImageFile(it, quality)
        }
    }

}
