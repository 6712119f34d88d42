/*
 * Handles the reply to the request that changes an item's name. On success, a thanks dialog's
 * callback hides the progress indicator, reports "result_change_result" to the router, finishes
 * the activity and posts a ResultChangeEvent. On failure, it hides progress and shows an
 * upload-failed toast.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.android.core.route.Router
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.base.utils.DialogUtil
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.data.events.ResultChangeEvent
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import org.greenrobot.eventbus.EventBus

class ChangeItemCmsNameResponseHandler(
        private val fragment: ResultChangeFragment
) : DefaultResponseHandler<ChangeItemCmsNameMessage>() {
    override fun success(data: ChangeItemCmsNameMessage?) {
        LogUtils.d("ChangeItemCmsNameMessage Requested Successfully!")
        DialogUtil.showThanksForIdentificationDialog(fragment) {
            fragment.hideProgress()
            // An empty routerId means no request ID came in the fragment's arguments, so there is
            // nothing to answer.
            if (fragment.routerId.isNotEmpty()) {
                Router.onResponse(fragment.routerId, "result_change_result")
            }
            fragment.activity?.finish()

            EventBus.getDefault().post(ResultChangeEvent())
        }
    }

    override fun error(e: Throwable?) {
        LogUtils.e("ChangeItemCmsNameMessage Requested Failed!", e)
        fragment.hideProgress()
        ToastUtils.showShort(R.string.text_upload_failed)
        super.error(e)
        e?.printStackTrace()
    }
}
