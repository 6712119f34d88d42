/*
 * Holds the state of one recognition session and sends its requests. The upload and confirm
 * methods hand a repository call to the inherited request helper, which returns LiveData of a
 * Resource for the screen to observe. Candidate names and their probabilities sit in two parallel
 * lists, read through targetIndex. reset clears those lists together with the session fields and
 * the stored recognize observables. Popup decisions combine the isSample flag with values kept in
 * PersistData, which outlive reset, and addRecognizeCount keeps persisted usage counters.
 */
package com.zaldanor.android.talralia.recognize.vm

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zaldanor.android.core.route.aws.UpdateItemHighQualityRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.coreflow.CoreFlow
import com.zaldanor.base.config.ConfigConstants
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DataType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.UpdateItemOriginalDetImageUrlMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSampleMessage
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.network.model.Resource
import com.zaldanor.utils.device.NetworkUtils

import java.io.File
import java.util.Date

class CoreViewModel : BaseViewModel() {
    var sampleImageUrl: String? = null
    var rawImageUri: Uri? = null
    /**
     * Index into cmsNameList and probabilityList for the candidate currently shown; reset puts it
     * back to 0.
     */
    var targetIndex = 0
    /**
     * A sample session turns off both the survey popup and the questionnaire popup.
     */
    var isSample = false
    var uuid: Long = 0
    var detectionStartTime: Long = 0
    var fromIdentifyAnyway = false
    /**
     * Overwritten by every call to uploadItemToRecognize; the audio upload does not change it.
     */
    var photoFrom: PhotoFrom = PhotoFrom.FRONT_CAMERA

    val coreFlow: CoreFlow = CoreFlow()
    val onImageSelected by lazy { MutableLiveData<Uri>() }
    var showSatisfactionDialog: Boolean = true

    /**
     * Starts false; isRecording hands out this mutable LiveData itself, so callers can both
     * observe it and change it.
     */
    private val recording by lazy { MutableLiveData<Boolean>(false) }
    fun isRecording() = recording
    var recordFile: File? = null
    var captureType: CaptureDataType = CaptureDataType.TYPE_PHOTO

    private val KEY_HAS_POPPED_UP_QUESTIONNAIRE: String = "key_has_popped_up_questionnaire"

    /**
     * Clears only per-result state; uuid, detectionStartTime, sampleImageUrl, photoFrom, the
     * recording fields and everything in PersistData keep their values.
     */
    fun reset() {
        rawImageUri = null
        targetIndex = 0
        isSample = false
        cmsNameList.clear()
        probabilityList.clear()
        coreFlow.clear()
        clearObservable(RecognizeMessage::class.java)
        clearObservable(RecognizeSampleMessage::class.java)
    }

    /**
     * 是否显示满意度弹窗
     */
    val surveyPopup: Boolean get() {
        return !isSample && showSatisfactionDialog
    }

    val canQuestionnairePopup: Boolean get() {
        // All five checks must pass. The persisted popped-up flag survives reset, so once it is
        // set to true the questionnaire stays hidden until the flag is set back to false.
        return ConfigConstants.IS_QUESTIONNAIRE_LINK_VALID && !getPersistQuestionnaireHasPoppedUp()
                && AppViewModel.getInstance().languageCode == LanguageCode.English && !isSample && AbTestUtil.canQuestionnaireDialogShow()
    }

    fun setPersistQuestionnaireHasPoppedUp(hasPoppedUp: Boolean) {
        PersistData.set(KEY_HAS_POPPED_UP_QUESTIONNAIRE, hasPoppedUp)
    }

    /**
     * Defaults to false, so a key that was never written reads as not yet shown.
     */
    fun getPersistQuestionnaireHasPoppedUp(): Boolean {
        return PersistData.get(KEY_HAS_POPPED_UP_QUESTIONNAIRE, false)
    }

    val cmsNameList: MutableList<CmsName> = mutableListOf()
    val probabilityList: MutableList<Double> = mutableListOf()
    /**
     * Null when targetIndex falls outside the list, for instance right after reset empties it.
     */
    val currentCmsName: CmsName?
        get() = cmsNameList.getOrNull(targetIndex)

    val showSnapTips = MutableLiveData(-1)
    val showBirdingCameraTips = MutableLiveData(-1)

    fun getDisplayImageUri(): Uri? {
        return rawImageUri
    }

    /**
     * When AppViewModel has no location the coordinates default to 0.0. The same pair is sent as
     * both Location arguments, along with the current time.
     */
    fun uploadItemToRecognize(
        itemFile: File,
        photoFrom: PhotoFrom,
        excludeNonXXChecking: Boolean = false,
        lat: Double = AppViewModel.getInstance().location?.latitude ?: 0.0,
        lng: Double = AppViewModel.getInstance().location?.longitude ?: 0.0,
        includeVersionInfo: Boolean = true
    ): LiveData<Resource<RecognizeMessage>> {
        this.photoFrom = photoFrom

        return request(
            RecognizeMessage::class.java,
            ItemRepository.getInstance().uploadItemToSaveMethod(
                itemFile, photoFrom, NetworkUtils.isWifiConnected(),
                Location().apply { latitude = lat; longitude = lng },
                Location().apply { latitude = lat; longitude = lng },
                Date(), excludeNonXXChecking = excludeNonXXChecking, includeVersionInfo = includeVersionInfo
            )
        )
    }

    fun uploadSampleItemToRecognize(): LiveData<Resource<RecognizeSampleMessage>> {
        return request(
            RecognizeSampleMessage::class.java,
            ItemRepository.getInstance().uploadSampleItemToSaveMethod()
        )
    }

    fun confirmItem(
        itemId: Long,
        cmsNameUid: String,
        cmsNameName: String
    ): LiveData<Resource<ChangeItemCmsNameMessage>> {
        return request(
            ChangeItemCmsNameMessage::class.java,
            ItemRepository.getInstance().confirmItemMethod(itemId, cmsNameUid, cmsNameName)
        )
    }

    /**
     * Posts the request without handing anything back to the caller.
     */
    fun uploadOriginalImage(itemId: Long, imageUrl: String, filePath: String) {
        UpdateItemHighQualityRequest(itemId, imageUrl, true, filePath).post()
    }

    fun uploadDetectOriginImage(
        itemId: Long,
        imageUrl: String,
        sha1: String
    ): Resource<UpdateItemOriginalDetImageUrlMessage>? {
        // Unlike the other uploads, this skips request and returns the repository's Resource
        // directly, possibly null.
        return ItemRepository.getInstance()
            .uploadItemDetectOriginalImageMethod(itemId, imageUrl, sha1)
    }

    /**
     * Audio version of the upload: the coordinates are fixed at 0.0, and the file is tagged as
     * DataType.AUDIO with the extension wav, both passed positionally.
     */
    fun uploadRecordingToRecognize(
        file: File,
        photoFrom: PhotoFrom = PhotoFrom.FRONT_CAMERA,
        excludeNonXXChecking: Boolean = false,
        includeVersionInfo: Boolean = true
    ): LiveData<Resource<RecognizeMessage>> {

        return request(
            RecognizeMessage::class.java,
            ItemRepository.getInstance().uploadItemToSaveMethod(
                file, photoFrom, NetworkUtils.isWifiConnected(),
                Location().apply { latitude = 0.0; longitude = 0.0 },
                Location().apply { latitude = 0.0; longitude = 0.0 },
                Date(), DataType.AUDIO, "wav", excludeNonXXChecking, includeVersionInfo
            )
        )
    }

    fun addRecognizeCount() {
        // 计算量级
        var startRecognizeCount = PersistData.get(
            key = "key_start_recognize_count",
            defaultValue = 0
        )
        // On the first count, while the key is still empty, the counter is seeded from the local
        // own count plus one: an own count of 5 stores 6, and an own count of 0 stores 1. Later
        // calls just add one, so 6 becomes 7.
        if (startRecognizeCount == 0) {
            startRecognizeCount =
                PersistData.get(key = "key_local_recognize_own_count", defaultValue = 0) + 1
            PersistData.set("key_start_recognize_count", startRecognizeCount)
        } else {
            PersistData.set("key_start_recognize_count", ++startRecognizeCount)
        }

        // 保存首次识别时间
        val firstRecognizeTime =
            PersistData.get(key = "key_first_recognize_time", defaultValue = 0L)
        // Written only while the stored value is still the 0L default, so the time of the first
        // call is kept.
        if (firstRecognizeTime == 0L) {
            PersistData.set("key_first_recognize_time", System.currentTimeMillis())
        }
    }
}
