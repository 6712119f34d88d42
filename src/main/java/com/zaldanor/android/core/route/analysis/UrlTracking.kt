/*
 * Holds the router URLs under tracking/ for analytics events, error reports, switching data
 * collection, and device info updates.
 */
package com.zaldanor.android.core.route.analysis

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the tracking module.
 */
object UrlTracking {
    const val URL_DATA_COLLECT_MESSAGE = Consts.SCHEME_CONSUMER + "tracking/data_collect_message"
    const val URL_LOG_EVENT = Consts.SCHEME_CONSUMER + "tracking/log_event"
    /**
     * LogExceptionRequest and SendErrorEventRequest both carry this URL. Router dispatches by URL
     * alone, so one handler receives both request types and has to tell them apart by class.
     */
    const val URL_SEND_ERROR_EVENT = Consts.SCHEME_CONSUMER + "tracking/send_error_event"
    const val URL_ENABLE_DATA_COLLECTION = Consts.SCHEME_CONSUMER + "tracking/enable_data_collection"
    const val URL_DEVICE_INFO_CHANGE = Consts.SCHEME_CONSUMER + "tracking/device_info_change"
    const val URL_UPDATE_ADVERTISING_ID = Consts.SCHEME_CONSUMER + "tracking/update_advertising_id"
}
