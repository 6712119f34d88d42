/*
 * Route request that opens the detail screen for an item. itemId may be null, uid defaults to
 * null, the capture type to photo and the source tag to empty.
 */
package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.base.enums.CaptureDataType

class OpenDetailActivityRequest(
    val itemId: Long?,
    val uid: String? = null,
    val captureDataType: CaptureDataType = CaptureDataType.TYPE_PHOTO,
    val from: String = ""
) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_DETAIL_ACTIVITY) {

    /**
     * Known source tags; from is never checked against them.
     */
    companion object {
        const val FROM_RESULT_DETAIL = "result_detail"
        const val FROM_SEARCH_DETAIL = "search_detail"
        const val FROM_FOOD_FEEDER_PAGE = "food_and_feeder_page"
    }
}
