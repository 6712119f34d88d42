package com.zaldanor.android.core.route.core

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the core module.
 */
object UrlCore {
    const val URL_GET_COUNTRY_CODE = Consts.SCHEME_CONSUMER + "core/get_country_code"
}
