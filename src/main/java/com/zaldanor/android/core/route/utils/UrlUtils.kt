package com.zaldanor.android.core.route.utils

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the utils module.
 */
object UrlUtils {
    const val URL_GET_VIP_STEP = Consts.SCHEME_CONSUMER + "utils/get_vip_step"
}
