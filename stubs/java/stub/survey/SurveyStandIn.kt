/*
 * Stand-in for the survey's data service, which is not rebuilt here: the handler of the app's
 * survey requests keeps each entry it is sent (the picture's type and address, the rating and the
 * other fields of the survey) in memory, in the order they came, writes it to the log and answers
 * that it was filed.
 */
package stub.survey

import android.util.Log
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.surveyEvent.SurveyAddToMmsRequest
import java.util.Collections

object SurveyStandIn {
    /** The entries as they were sent. */
    val entries: MutableList<SurveyAddToMmsRequest> = Collections.synchronizedList(mutableListOf())

    fun handler(): RouteHandler<Boolean> = object : RouteHandler<Boolean> {
        override fun getUrl() = SurveyAddToMmsRequest.URL
        override fun execute(request: RouteRequest<Boolean>): Boolean {
            if (request !is SurveyAddToMmsRequest) return false
            entries.add(request)
            Log.i("Survey", "${request.itemType} ${request.imageUrl} ${request.photoFrom} ${request.fields}")
            return true
        }
    }
}
