package com.zaldanor.base.presenter

import android.os.Bundle
import com.zaldanor.android.core.route.analysis.LogEventRequest

/**
 * Gives the implementing class logEvent, which posts a LogEventRequest.
 */
interface ILogEvent {
    fun logEvent(name: String, bundle: Bundle? = null) {
        LogEventRequest(name, bundle).post()
    }
}
