package com.zaldanor.android.core.route.analysis

import com.zaldanor.android.core.route.RouteRequest

/**
 * Turns the analytics collection on or off, for the user [userId].
 */
class EnableFirebaseDataCollectionRequest(val enabled: Boolean, val userId: String?) :
    RouteRequest<Boolean>(UrlTracking.URL_ENABLE_DATA_COLLECTION)
