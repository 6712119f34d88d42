/*
 * Receives the survey dialog's submit and dismiss events for CmsInfoFragment and logs each as an
 * analytics event; submit also shows a thank-you toast.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.dialog.BirdingCameraSurveyDialog
import com.zaldanor.base.dialog.BaseBottomDialog
import com.zaldanor.utils.ui.ToastUtils

class FeedbackSurveyCallback(
    private val fragment: CmsInfoFragment,
    private val rating: Int
) : BirdingCameraSurveyDialog.OnBirdingCameraDialogCallback {

    /**
     * Neither method dismisses the dialog here.
     */
    override fun onSubmitClick(dialog: BaseBottomDialog, newRating: Int, feedback: String?) {
        fragment.logEvent(
            "resultbirdingsurvey_rate_click",
            logEventBundleOf(
                "integer1" to rating,
                "integer2" to newRating,
                "content" to feedback
            )
        )
        ToastUtils.showShort(R.string.text_thank_you_for_feedback)
    }

    override fun onDismissClick(dialog: BaseBottomDialog, rating: Int) {
        fragment.logEvent("resultbirdingsurvey_commentclose_click")
    }
}
