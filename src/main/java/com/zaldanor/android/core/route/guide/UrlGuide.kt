package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the guide module.
 */
object UrlGuide {
    const val URL_BILLING_UI_CLOSE = Consts.SCHEME_CONSUMER + "guide/billing_ui_close"
    const val URL_GET_LANGUAGE_CODE = Consts.SCHEME_CONSUMER + "guide/get_language_code"
    const val URL_IS_VIP_IN_HISTORY = Consts.SCHEME_CONSUMER + "guide/is_vip_in_history"
    const val URL_OPEN_CONVERT_PAGE_WITH_EXTRA = Consts.SCHEME_CONSUMER + "guide/open_convert_page_with_extra"
}
