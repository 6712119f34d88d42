package com.zaldanor.android.core.route.surveyEvent

import com.zaldanor.android.core.modules.Consts
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom

/**
 * Files an uploaded picture of type [itemType] with the survey that rated it.
 */
class SurveyAddToMmsRequest(
    val itemType: String,
    val imageUrl: String?,
    val itemId: Long?,
    val countryCode: String?,
    val photoFrom: PhotoFrom,
    val fields: Map<String, String>
) : RouteRequest<Boolean>(URL) {
    companion object {
        const val URL = Consts.SCHEME_CONSUMER + "survey_event/add_to_mms"
    }
}
