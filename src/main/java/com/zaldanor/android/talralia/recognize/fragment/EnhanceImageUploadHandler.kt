/*
 * Handles the result of a request whose response carries an image URL for CmsInfoFragment. On
 * success it stores the URL, shows it as the enhanced image on the held item and starts the
 * upload. On failure it logs the error and hides progress.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.talralia.recognize.entity.CustomCmsEnhanceImageItem
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSrMessage
import kotlin.jvm.internal.Ref

class EnhanceImageUploadHandler(
    private val fragment: CmsInfoFragment,
    private val customCmsEnhanceImageItem: Ref.ObjectRef<CustomCmsEnhanceImageItem?>
) : DefaultResponseHandler<RecognizeSrMessage>() {

    override fun success(data: RecognizeSrMessage?) {
        fragment.logEvent("resultbirding_success")
        // A null response or URL leaves imageUrl empty.
        fragment.birdingCameraViewModel.imageUrl = data?.url ?: ""
        customCmsEnhanceImageItem.element?.setEnhancedImage(
            fragment.birdingCameraViewModel.imageUrl,
            true
        ) {
            // On success, progress is hidden only here, so with a null item it is not hidden by
            // this handler.
            fragment.hideProgress()
        }
        fragment.uploadBirdingCameraImage()
        super.success(data)
    }

    override fun error(e: Throwable?) {
        fragment.logEvent("resultbirding_failure", logEventBundleOf("content" to e?.message))
        fragment.hideProgress()
        super.error(e)
        e?.printStackTrace()
    }
}
