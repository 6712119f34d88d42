/*
 * Handles the reply to the request that changes an item's CMS name, and picks what the fragment
 * shows next. On success it hides progress, then shows the questionnaire if allowed. Otherwise a
 * persisted timestamp limits the other popups to one per 24 hours, and the page quits inside that
 * window. The saving path shows a toast and checks only rate dialog 1, while the other path checks
 * 6, 5 and 4 in that order. Both then fall back to a web survey, then a survey dialog, then
 * leaving the page.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.widget.Toast
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.survey.WebSurveyDialog
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.utils.stability.LogUtils

class ChangeItemCmsNameHandler(private val fragment: CmsInfoFragment) :
    DefaultResponseHandler<ChangeItemCmsNameMessage>() {

    override fun success(data: ChangeItemCmsNameMessage?) {
        super.success(data)
        LogUtils.d("ChangeItemCmsNameMessage Requested Successfully!")
        fragment.hideProgress()
        fragment.apply {
            // The questionnaire takes priority: it skips the toast, the 24-hour check and the
            // timestamp update, and does not quit the page here.
            if (coreVM.canQuestionnairePopup) {
                showQuestionnaireDialog()
            } else if (isSaving) {
                Toast.makeText(context, getString(R.string.text_save_success), Toast.LENGTH_SHORT).show()
                /**
                 * 所有评分、反馈、弹窗
                 * 24小时内，有过所有评分、反馈、弹窗，完成收藏之后不进行其他弹窗
                 */
                val lastTimeStamp = PersistData.get("key_all_survey_last_time_stamp", 0L)
                // 86400000 ms is 24 hours; on first use the default of 0 makes the difference
                // huge, so popups are allowed.
                if (System.currentTimeMillis() - lastTimeStamp < 86400000) {
                    quitPage()
                } else {
                    // The timestamp is stored before a dialog is chosen, so the next 24 hours are
                    // blocked even if no dialog ends up shown and the page just quits.
                    PersistData.set("key_all_survey_last_time_stamp", System.currentTimeMillis())
                    if (fragment.checkShowRateDialog(1)) {
                        fragment.openCustomRateDialog(1)
                    } else {
                        val needShow =
                            WebSurveyDialog.needShow(AppViewModel.isVip, coreVM.isSample)

                        if (needShow) {
                            fragment.showWebSurveyDialog()
                        } else {
                            if (coreVM.surveyPopup) {
                                fragment.showSurveyDialog()
                            } else {
                                quitPage()
                            }
                        }
                    }
                }
            } else {
                /**
                 * 所有评分、反馈、弹窗
                 * 24小时内，有过所有评分、反馈、弹窗，完成收藏之后不进行其他弹窗
                 */
                val lastTimeStamp = PersistData.get("key_all_survey_last_time_stamp", 0L)
                if (System.currentTimeMillis() - lastTimeStamp < 86400000) {
                    quitPage()
                } else {
                    PersistData.set("key_all_survey_last_time_stamp", System.currentTimeMillis())
                    // The first rate dialog whose check passes opens and the rest are skipped; for
                    // example, if 6 fails and 5 passes, 4 is never checked.
                    if (fragment.checkShowRateDialog(6)) {
                        fragment.openCustomRateDialog(6)
                    } else if (fragment.checkShowRateDialog(5)) {
                        fragment.openCustomRateDialog(5)
                    } else if (fragment.checkShowRateDialog(4)) {
                        fragment.openCustomRateDialog(4)
                    } else {
                        val needShow =
                            WebSurveyDialog.needShow(AppViewModel.isVip, coreVM.isSample)
                        if (needShow) {
                            fragment.showWebSurveyDialog()
                        } else {
                            if (coreVM.surveyPopup) {
                                fragment.showSurveyDialog()
                            } else {
                                quitPage()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On failure no toast or dialog is shown; progress is hidden and the page closes.
     */
    override fun error(e: Throwable?) {
        super.error(e)
        LogUtils.e("ChangeItemCmsNameMessage Requested Failed!", e?.message)
        fragment.hideProgress()
        fragment.quitPage()
    }
}
