/*
 * Builds the result page from CoreViewModel, which the flow's fragments share through the
 * activity, and hands the current identification to the page's own view model first. Sections are
 * added to the list in display order: header picture, name card, sounds, the feeding section and
 * the web page. Leaving the page goes through quitPage, either directly or from a rate, survey or
 * questionnaire dialog's callback, and quitPage sets RESULT_OK before finishing. retake instead
 * resets the flow and opens it again.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zaldanor.android.cms.base.CmsMultiEntity
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.survey.WebSurveyDialog
import com.zaldanor.android.talralia.entity.CustomNameCardItem
import com.zaldanor.android.talralia.ext.getShareWikiUrl
import com.zaldanor.android.talralia.recognize.CoreActivity
import com.zaldanor.android.talralia.recognize.entity.CustomCmsItemType
import com.zaldanor.android.talralia.recognize.entity.CustomDetailHeaderItem
import com.zaldanor.android.talralia.recognize.dialog.BirdingCameraSurveyDialog
import com.zaldanor.android.talralia.recognize.dialog.questionnaire.QuestionnaireDialog
import com.zaldanor.android.talralia.recognize.vm.BirdingCameraViewModel
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.routers.CheckCustomRateDialogRequest
import com.zaldanor.base.routers.OpenCustomRateDialogRequest
import com.zaldanor.base.share.ShareUtil
import com.zaldanor.base.utils.data.ResponseUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The result page of an identification: the picture (or the recording's wave) with the species the
 * server found, its name card, sounds and web section, and for the birding camera the enhanced
 * picture. Save confirms the species for the item; leaving returns RESULT_OK to the opener.
 */
class CmsInfoFragment : BaseCmsFragment() {

    companion object {
        val TAG: String = CmsInfoFragment::class.java.simpleName
    }

    val coreVM by lazy { getSharedViewModel(CoreViewModel::class.java) }
    val birdingCameraViewModel by lazy { getSharedViewModel(BirdingCameraViewModel::class.java) }
    var isSaving = false

    override fun getPageName(): String = TAG

    override fun getBasicBundle() = logEventBundleOf("name" to "result")

    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("result_page")
        super.doCreateView(savedInstanceState)
        // The page's own view model only learns the current name, item uuid, capture type and
        // sample flag through these copies from the shared CoreViewModel.
        vm.cmsName = coreVM.currentCmsName
        vm.itemUUid = coreVM.uuid
        vm.captureType = coreVM.captureType
        vm.isSample = coreVM.isSample
        // Pull-to-refresh is turned off because the result is already held in CoreViewModel and
        // this page never reloads it.
        binding.srl.isEnabled = false
        showResult()
    }

    private fun showResult() {
        // Without a current name, no section is added and the list is never shown.
        val cmsName = coreVM.currentCmsName ?: return
        // A sample shows its sample picture. Otherwise, or when a sample has no sampleImageUrl,
        // the page shows the captured display image.
        val imageUrl = coreVM.sampleImageUrl.takeIf { coreVM.isSample } ?: coreVM.getDisplayImageUri()?.toString()
        // When create returns null, the page has no header.
        CustomDetailHeaderItem.create(imageUrl, null, null, TAG)?.let {
            binding.rv.addItem(CmsMultiEntity(CustomCmsItemType.TYPE_CUSTOM_DETAIL_HEADER, cmsName.name.preferredName, it))
        }
        binding.rv.addItem(CmsMultiEntity(CustomCmsItemType.TYPE_CUSTOM_NAME_CARD, cmsName.name.preferredName, CustomNameCardItem(cmsName, TAG)))
        // Sections that come back null, like this one, are left out of the list.
        createSoundSection(cmsName, TAG)?.let { binding.rv.addItem(it) }
        addFeedingBirdSection(cmsName, "result")
        // The web section is added only when createWebView returns one for the light variant of
        // the static page URL.
        createWebView(cmsName.cmsStaticUrl?.lightUrl)?.let { binding.rv.addItem(it) }
        binding.tvMenuTitle.text = cmsName.name.preferredName
        binding.rv.show()
        setRVItemClickListener()
    }

    override fun doSave() {
        // Saving does nothing when there is no current name.
        val cmsName = coreVM.currentCmsName ?: return
        isSaving = true
        showProgress()
        // Confirms the species' uid and name for the item with the current uuid. Each answer from
        // the returned LiveData is passed to ChangeItemCmsNameHandler together with this fragment.
        coreVM.confirmItem(coreVM.uuid, cmsName.uid, cmsName.name.preferredName).observe(this) {
            ResponseUtil.handleResult(it, ChangeItemCmsNameHandler(this))
        }
    }

    override fun share() {
        coreVM.currentCmsName?.let {
            // A missing wiki URL is passed as an empty string. With no current name, an unknown
            // item is shared instead.
            ShareUtil.shareItemWithWiki(context, it.name.preferredName, it.getShareWikiUrl() ?: "")
        } ?: ShareUtil.shareUnknownItem(context)
    }

    override fun retake() {
        // Clears the shared state, reopens the flow on the same capture type with "result_page" as
        // its origin, and then finishes this activity without setting a result.
        coreVM.reset()
        (activity as? RuntimePermissionActivity)?.let { CoreActivity.start(it, "result_page", coreVM.captureType) }
        activity?.finish()
    }

    override fun goBack() {
        // If the check for rate dialog type 3 passes, quitPage waits for that dialog's callback.
        // Otherwise the page is left at once.
        if (checkShowRateDialog(3)) openCustomRateDialog(3) else quitPage()
    }

    fun quitPage() {
        // Sets RESULT_OK with an empty Intent for the activity's opener, which started it for
        // REQUEST_TAKE_PHOTO.
        activity?.setResult(Activity.RESULT_OK, Intent())
        activity?.finish()
    }

    /**
     * A null answer from the request counts as false.
     */
    fun checkShowRateDialog(type: Int): Boolean = CheckCustomRateDialogRequest(type).toResult() == true

    fun openCustomRateDialog(type: Int) {
        // The activity is held only weakly, so the pending request does not keep a finished
        // activity alive.
        OpenCustomRateDialogRequest(WeakReference(requireActivity()), type) { quitPage() }.post()
    }

    fun showWebSurveyDialog() {
        WebSurveyDialog(requireContext()) { quitPage() }.show()
    }

    fun showSurveyDialog() {
        BirdingCameraSurveyDialog(0, FeedbackSurveyCallback(this, 0)).show(childFragmentManager, "survey")
    }

    fun showQuestionnaireDialog() {
        // The flag is stored when the dialog is shown, not when it is answered.
        coreVM.setPersistQuestionnaireHasPoppedUp(true)
        QuestionnaireDialog(object : QuestionnaireDialog.OnTakeQuestionnaireClickListener {
            // A tap on the questionnaire and a plain dismissal both end on quitPage.
            override fun onClick(dialog: QuestionnaireDialog) {
                dialog.dismiss()
                quitPage()
            }

            override fun onDismiss(dialog: QuestionnaireDialog) {
                quitPage()
            }
        }).show(childFragmentManager, "questionnaire")
    }

    fun uploadBirdingCameraImage() {
        // Without the original image file there is nothing to upload.
        val file = originalImageFile() ?: return
        // The upload runs on the IO dispatcher inside the fragment's lifecycle scope, so it is
        // cancelled when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // The upload request for the file, tagged "birding_camera", is what
            // uploadBirdingLongId gets to post.
            uploadBirdingLongId { com.zaldanor.android.core.route.fileupload.FileUploadRequest(file.path, "birding_camera").post() }
        }
    }
}
