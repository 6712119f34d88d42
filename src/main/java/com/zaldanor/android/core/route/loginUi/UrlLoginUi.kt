package com.zaldanor.android.core.route.loginUi

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the loginui module.
 */
object UrlLoginUi {
    const val OPEN_SIGN_ACTIVITY = Consts.SCHEME_CONSUMER + "loginui/open_sign_activity"
    const val URL_JUMP_CONVERT = Consts.SCHEME_CONSUMER + "loginui/jump_convert"
}
