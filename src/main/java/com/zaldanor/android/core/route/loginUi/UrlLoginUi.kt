/*
 * Holds the router URLs under loginui/ for the login-policy page's actions. OPEN_SIGN_ACTIVITY
 * lacks the URL_ prefix of the other names but is used the same way.
 */
package com.zaldanor.android.core.route.loginUi

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the loginui module.
 */
object UrlLoginUi {
    const val OPEN_SIGN_ACTIVITY = Consts.SCHEME_CONSUMER + "loginui/open_sign_activity"
    const val URL_JUMP_CONVERT = Consts.SCHEME_CONSUMER + "loginui/jump_convert"
    const val URL_ACTIVITY_CREATE = Consts.SCHEME_CONSUMER + "loginui/activity_create"
    const val URL_LOG_EVENTS = Consts.SCHEME_CONSUMER + "loginui/log_events"
    const val URL_SET_COMPLETED_TASK = Consts.SCHEME_CONSUMER + "loginui/set_completed_task"
}
