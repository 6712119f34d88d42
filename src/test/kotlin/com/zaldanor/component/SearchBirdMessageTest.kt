/*
 * Feeds JSON straight into a SearchBirdMessage's updateWithJson, with no network call. It checks
 * that the nested view points and bird details land in the result, and that a missing required key
 * raises ParameterCheckFailException.
 */
package com.zaldanor.component

import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.Point
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchBirdMessageTest {
    private fun message() = SearchBirdMessage("US", LanguageCode.English, Point().apply { latitude = 35.0; longitude = 139.0 }, 5)

    @Test
    fun updateWithJsonFillsTheResult() {
        val json = JSONObject(
            """{"result": {"bird_view_points": [{"location": {"latitude": 35.1, "longitude": 139.2},
               "bird_total_count": 3, "bird_count_details": [{"uid": "u1", "count": 3,
               "monthly_count": [1, 2], "tags": ["common"]}]}]}}"""
        )
        val message = message()
        message.updateWithJson(json)

        val point = message.result.birdViewPoints!!.single()
        assertEquals(35.1, point.location.latitude, 0.0)
        assertEquals(3, point.birdTotalCount)
        assertEquals("u1", point.birdCountDetails.single().uid)
        // The English language code goes into the request parameters as "en".
        assertEquals("en", message.getParams()["language_code"])
    }

    @Test(expected = ParameterCheckFailException::class)
    fun aMissingKeyThrows() {
        // The top-level key is "results" rather than "result", so the parse fails.
        message().updateWithJson(JSONObject("""{"results": {}}"""))
    }
}
