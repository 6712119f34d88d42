package com.zaldanor.android.core.route.analysis

import com.zaldanor.android.core.route.RouteRequest

/**
 * Uploads the device's details for the signed-in user, with the attribution and advertising ids
 * when known.
 */
class DataCollectMessageRequest(
    val appsFlyerId: String? = null,
    val advertisingId: String? = null
) : RouteRequest<Boolean>(UrlTracking.URL_DATA_COLLECT_MESSAGE)
