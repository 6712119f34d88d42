package com.zaldanor.abtesting.generatedAPI.kotlinAPI.config

import java.io.Serializable

/**
 * The user's variable of one A/B test, the data that goes with it and the id of the test that
 * chose it.
 */
data class AbtestingVariable(
    var variable: String,
    var variableData: String? = null,
    var testId: String? = null
) : Serializable
