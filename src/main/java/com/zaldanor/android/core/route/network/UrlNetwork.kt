/*
 * Holds the router URLs under network/ for the extra HTTP headers of a call and for the user's id
 * and type.
 */
package com.zaldanor.android.core.route.network

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the network module.
 */
object UrlNetwork {
    const val URL_GET_ADDITIONAL_HTTP_HEADERS = Consts.SCHEME_CONSUMER + "network/get_additional_http_headers"
    const val URL_GET_USER_ID = Consts.SCHEME_CONSUMER + "network/get_user_id"
    const val URL_GET_USER_TYPE = Consts.SCHEME_CONSUMER + "network/get_user_type"
}
