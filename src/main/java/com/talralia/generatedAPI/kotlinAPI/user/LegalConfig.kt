/*
 * Reads the legal-document settings from JSON, requiring the privacy policy version and taking
 * each page address as optional, and writes all four back under their JSON keys.
 */
package com.talralia.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * The current legal documents: the privacy policy's version and the pages of the policy, the
 * terms of use and the data management.
 */
data class LegalConfig(private var unused: Int = 0) : APIModelBase<LegalConfig>(), Serializable, Cloneable {
    var privacyPolicyVersion: Int = 0
    var privacyPolicyUrl: String = ""
    var agreementUrl: String = ""
    var dataManagementUrl: String = ""

    constructor(obj: JSONObject) : this() {
        // A missing or null version throws ParameterCheckFailException, which also fails the
        // ClientConfig being built from this JSON.
        if (!obj.has("privacy_policy_version") || obj.isNull("privacy_policy_version")) {
            throw ParameterCheckFailException("privacyPolicyVersion is missing in model LegalConfig")
        }
        privacyPolicyVersion = obj.getInt("privacy_policy_version")
        // An absent address reads as an empty string.
        privacyPolicyUrl = obj.optString("privacy_policy_url")
        agreementUrl = obj.optString("agreement_url")
        dataManagementUrl = obj.optString("data_management_url")
    }

    /**
     * keepNull is not used here: every field is non-null and is always written.
     */
    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> = mutableMapOf(
        "privacy_policy_version" to privacyPolicyVersion,
        "privacy_policy_url" to privacyPolicyUrl,
        "agreement_url" to agreementUrl,
        "data_management_url" to dataManagementUrl
    )
}
