/*
 * Holds the router URLs under guide/ for the purchase pages. They cover reading store prices and
 * currency, styling and wiring the policy text, buying, restoring, checking membership history,
 * and opening a purchase page.
 */
package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the guide module.
 */
object UrlGuide {
    const val URL_BILLING_SET_PRICE_BOLD = Consts.SCHEME_CONSUMER + "guide/billing_set_price_bold"
    const val URL_BILLING_UI_CLOSE = Consts.SCHEME_CONSUMER + "guide/billing_ui_close"
    const val URL_BILLING_UI_GET_CURRENCY_CODE = Consts.SCHEME_CONSUMER + "guide/billing_ui_get_currency_code"
    const val URL_BILLING_UI_GET_CURRENCY_SYMBOL = Consts.SCHEME_CONSUMER + "guide/billing_ui_get_currency_symbol"
    const val URL_BILLING_UI_GET_INTRODUCTORY_PRICE = Consts.SCHEME_CONSUMER + "guide/billing_ui_get_introductory_price"
    const val URL_BILLING_UI_GET_PRICE = Consts.SCHEME_CONSUMER + "guide/billing_ui_get_price"
    const val URL_BILLING_UI_SCROLL_TO_DATA_POLICY = Consts.SCHEME_CONSUMER + "guide/billing_ui_scroll_to_data_policy"
    const val URL_BILLING_UI_SET_POLICY_CLICK = Consts.SCHEME_CONSUMER + "guide/billing_ui_set_policy_click"
    const val URL_GET_LANGUAGE_CODE = Consts.SCHEME_CONSUMER + "guide/get_language_code"
    /**
     * The path ends in purchase, not guide_purchase, so the constant name and its string differ.
     * Always refer to it through the constant.
     */
    const val URL_GUIDE_PURCHASE = Consts.SCHEME_CONSUMER + "guide/purchase"
    const val URL_GUIDE_RESTORE = Consts.SCHEME_CONSUMER + "guide/restore"
    const val URL_IS_VIP_IN_HISTORY = Consts.SCHEME_CONSUMER + "guide/is_vip_in_history"
    /**
     * Its request answers with a String, and the page's result goes back to the caller under the
     * request code.
     */
    const val URL_OPEN_CONVERT_PAGE_WITH_EXTRA = Consts.SCHEME_CONSUMER + "guide/open_convert_page_with_extra"
}
