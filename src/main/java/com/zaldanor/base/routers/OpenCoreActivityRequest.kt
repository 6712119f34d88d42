/*
 * Route request that opens the core capture screen, carrying a source tag and a capture data type
 * that defaults to photo. The companion lists the known source tags, and construction checks the
 * given tag against them. An unknown tag is reported in the log but never blocks the request.
 */
package com.zaldanor.base.routers

import com.zaldanor.android.core.proguard.NotProguard
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.utils.stability.LogUtils

@NotProguard
class OpenCoreActivityRequest(val from: String,
                              val type: CaptureDataType = CaptureDataType.TYPE_PHOTO) :
    RouteRequest<Boolean>(UrlRouter.URL_OPEN_CORE_ACTIVITY) {

    /**
     * Known values for from; a caller passing any other string still gets a request built.
     */
    companion object {
        const val FROM_HOME_PAGE_TAKE_PICTURE = "take_a_picture"
        const val FROM_CAMERA_TAB = "camera_tab"
        const val FROM_ARTICLE_TAKE_PICTURE = "article_take_picture"
        const val FROM_PREMIUM_WELCOME = "vip_benefits"
        const val FROM_INFO_TAKE_PICTURE = "result_take_picture"
        const val FROM_ME_TAKE_PHOTO = "me_take_photo"
        const val FROM_DETAIL_TAKE_PICTURE = "detail_take_picture"
        const val FROM_MAIN_ACTIVITY = "main_activity"
        const val FROM_FIRST_LAUNCH = "first_launch"
        const val FROM_HOME_PAGE_TAKE_BIRDING_CAMERA = "take_a_birding_camera"
        const val FROM_HOME_PAGE_TAKE_SOUND = "take_a_sound"
    }

    /**
     * The check only logs an error when from is none of the eleven constants. It never throws, so
     * an unlisted tag such as an empty string still produces a usable request.
     */
    init {
        if (!arrayOf(
                FROM_HOME_PAGE_TAKE_PICTURE,
                FROM_CAMERA_TAB,
                FROM_ARTICLE_TAKE_PICTURE,
                FROM_PREMIUM_WELCOME,
                FROM_INFO_TAKE_PICTURE,
                FROM_ME_TAKE_PHOTO,
                FROM_DETAIL_TAKE_PICTURE,
                FROM_MAIN_ACTIVITY,
                FROM_FIRST_LAUNCH,
                FROM_HOME_PAGE_TAKE_BIRDING_CAMERA,
                FROM_HOME_PAGE_TAKE_SOUND
            ).contains(from)) {
            LogUtils.e("Parameter 'from' has a invalid value. It is Recommended that parameter should be one of the above.",
                "it is not a strongly restricted rule, but it should also be followed.")
        }

    }
}
