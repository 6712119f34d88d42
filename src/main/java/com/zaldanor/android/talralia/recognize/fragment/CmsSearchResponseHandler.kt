/*
 * Fills ResultChangeFragment's candidate list from a search reply. Results replace the adapter
 * data. A null or empty reply, or a failed request, clears the list and shows the no-results view
 * with its suggest-name button.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch.CmsSearchMessage
import com.zaldanor.utils.stability.LogUtils

class CmsSearchResponseHandler(private val fragment: ResultChangeFragment)
    : DefaultResponseHandler<CmsSearchMessage>() {
    override fun success(data: CmsSearchMessage?) {
        super.success(data)

        LogUtils.d("CmsSearchMessage Requested Successfully!")

        // A null reply and an empty result list are treated the same, so either one leads to the
        // suggest-name option.
        if (data == null || data.indexModels.isEmpty()) {
            fragment.adapter.setNewData(emptyList())
            fragment.adapter.setEmptyView(fragment.noResultsView)
        } else {
            LogUtils.d("${data.indexModels.size} Results Returned")
            fragment.adapter.setNewData(data.indexModels)

        }
    }

    override fun error(e: Throwable?) {
        super.error(e)

        LogUtils.e("CmsSearchMessage Requested Failure!", e)

        fragment.adapter.setNewData(emptyList())
        fragment.adapter.setEmptyView(fragment.noResultsView)
    }
}
