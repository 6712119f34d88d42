package com.zaldanor.android.core.route.aws

import com.zaldanor.android.core.modules.Consts
import com.zaldanor.android.core.route.RouteRequest

/**
 * Tells the item [itemId] the address of its full-quality picture, uploaded from [filePath].
 */
class UpdateItemHighQualityRequest(val itemId: Long, val imageUrl: String, val original: Boolean, val filePath: String) :
    RouteRequest<Boolean>(URL) {
    companion object {
        const val URL = Consts.SCHEME_CONSUMER + "aws/update_item_high_quality"
    }
}
