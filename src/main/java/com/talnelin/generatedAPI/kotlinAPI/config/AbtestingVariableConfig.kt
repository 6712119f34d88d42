package com.talnelin.generatedAPI.kotlinAPI.config

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * One A/B test's answer for the user: the test [key], the user's [variable], the data that goes
 * with it and the id of the test that chose it.
 */
data class AbtestingVariableConfig(
    var key: String = "",
    var variable: String = "",
    var variableData: String? = null,
    var testId: String? = null
) : APIModelBase<AbtestingVariableConfig>(), Serializable {
    constructor(obj: JSONObject) : this() {
        if (!obj.has("key") || obj.isNull("key")) {
            throw ParameterCheckFailException("key is missing in model AbtestingVariableConfig")
        }
        key = obj.getString("key")
        if (!obj.has("variable") || obj.isNull("variable")) {
            throw ParameterCheckFailException("variable is missing in model AbtestingVariableConfig")
        }
        variable = obj.getString("variable")
        variableData = if (obj.isNull("variableData")) null else obj.getString("variableData")
        testId = if (obj.isNull("testId")) null else obj.getString("testId")
    }
}
