package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import java.io.Serializable

/**
 * How the user signs in: as a guest with the device id as key, or with an email and password.
 */
data class LoginInfo(
    var loginType: LoginType = LoginType.GUEST,
    var loginKey: String = "",
    var loginPassword: String? = null
) : APIModelBase<LoginInfo>(), Serializable, Cloneable {
    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        value["login_type"] = loginType.value
        value["login_key"] = loginKey
        if (loginPassword != null || keepNull) value["password"] = loginPassword
        return value
    }
}
