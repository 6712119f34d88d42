package com.zaldanor.android.core.route.snaptips

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the snap tips module.
 */
object UrlSnapTips {
    const val URL_OPEN = Consts.SCHEME_CONSUMER + "snaptips/open"
}
