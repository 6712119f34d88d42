/*
 * Keeps the camera screen's capture state, such as files, bitmaps, bounding box, rating and photo
 * source, and sends an image file for the SR recognition request. Callers set and read the fields
 * directly. The recognize call hands the ItemRepository request to the inherited request helper
 * and returns its LiveData.
 */
package com.zaldanor.android.talralia.recognize.vm

import android.graphics.Bitmap
import android.graphics.RectF

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSrMessage
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.network.model.Resource

import java.io.File

class BirdingCameraViewModel : BaseViewModel() {
    var file: File? = null
    var originFile: File? = null
    /**
     * Created lazily on first access, so observers and posters share one instance.
     */
    val sampleBirdingCameraRectF: MutableLiveData<RectF> by lazy { MutableLiveData<RectF>() }
    var isSample: Boolean = false
    var resultBbox: Array<Float>? = null
    var adjustNextValid: Boolean = false
    var showEnhanceButton: Boolean = true
    var bitmap: Bitmap? = null
    var originBitmap: Bitmap? = null

    var processedBitmap: Bitmap? = null
    var ratingStars: Int = 0
    var ratingFeedback: String = ""
    var photoFrom = PhotoFrom.BACK_CAMERA
    var imageUrl: String = ""

    fun sendRecognizeSRMessage(file: File): LiveData<Resource<RecognizeSrMessage>> {
        return request(
            RecognizeSrMessage::class.java,
            ItemRepository.getInstance().getRecognizeSRDataMethod(file)
        )
    }
}
