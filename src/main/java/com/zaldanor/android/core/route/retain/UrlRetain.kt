package com.zaldanor.android.core.route.retain

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the retain module.
 */
object UrlRetain {
    const val URL_OPEN = Consts.SCHEME_CONSUMER + "retain/open"
}
