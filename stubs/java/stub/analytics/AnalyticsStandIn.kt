/*
 * Stand-in for the analytics and attribution services (Firebase Analytics, the error reports
 * and Adjust), which are not rebuilt here: the handlers of the app's analytics requests keep the events in memory, in the
 * order they were logged, and write them to the log. The attribution id is this install's own,
 * made at the first request and kept.
 */
package stub.analytics

import android.util.Log
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.analysis.EnableFirebaseDataCollectionRequest
import com.zaldanor.android.core.route.analysis.LogExceptionRequest
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.core.route.analysis.SendErrorEventRequest
import com.zaldanor.android.core.route.analysis.UrlTracking
import com.zaldanor.android.core.route.adjust.GetAdjustIdRequest
import com.zaldanor.android.core.route.adjust.SendTrackEventRequest
import com.zaldanor.android.core.route.adjust.UrlAdjust
import com.zaldanor.android.core.route.vipEvent.VipEventRequest
import com.zaldanor.android.core.utils.data.PersistData
import java.util.Collections
import java.util.UUID

object AnalyticsStandIn {
    /** Event names as logged, with their parameters as text. */
    val events: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())

    var collectionEnabled: Boolean = false
        private set

    private fun record(name: String, params: String) {
        events.add(name to params)
        Log.i("Analytics", "$name $params")
    }

    fun handlers(): List<RouteHandler<*>> = listOf(
        object : RouteHandler<Boolean> {
            override fun getUrl() = UrlTracking.URL_LOG_EVENT
            override fun execute(request: RouteRequest<Boolean>): Boolean {
                if (request !is LogEventRequest) return false
                record(request.name, request.bundle?.let { b -> b.keySet().sorted().joinToString { "$it=${b.get(it)}" } } ?: "")
                return true
            }
        },
        object : RouteHandler<Boolean> {
            override fun getUrl() = UrlTracking.URL_ENABLE_DATA_COLLECTION
            override fun execute(request: RouteRequest<Boolean>): Boolean {
                if (request !is EnableFirebaseDataCollectionRequest) return false
                collectionEnabled = request.enabled
                return true
            }
        },
        object : RouteHandler<Boolean> {
            override fun getUrl() = UrlTracking.URL_SEND_ERROR_EVENT
            override fun execute(request: RouteRequest<Boolean>): Boolean {
                when (request) {
                    is SendErrorEventRequest -> record("error", "${request.name}: ${request.message}")
                    is LogExceptionRequest -> record("error", request.throwable.toString())
                    else -> return false
                }
                return true
            }
        },
        object : RouteHandler<String> {
            override fun getUrl() = UrlAdjust.URL_GET_ADJUST_ID
            override fun execute(request: RouteRequest<String>): String? {
                if (request !is GetAdjustIdRequest) return null
                return PersistData.get<String>("stand_in_adjust_id") ?: UUID.randomUUID().toString().also { PersistData.set("stand_in_adjust_id", it) }
            }
        },
        object : RouteHandler<Boolean> {
            override fun getUrl() = UrlAdjust.URL_SEND_TRACK_EVENT
            override fun execute(request: RouteRequest<Boolean>): Boolean {
                if (request !is SendTrackEventRequest) return false
                record("attribution", request.eventToken)
                return true
            }
        },
        object : RouteHandler<Boolean> {
            override fun getUrl() = VipEventRequest.URL_VIP_EVENT
            override fun execute(request: RouteRequest<Boolean>): Boolean {
                if (request !is VipEventRequest) return false
                record(request.eventName, request.extraData.keySet().sorted().joinToString { "$it=${request.extraData.get(it)}" })
                return true
            }
        }
    )
}
