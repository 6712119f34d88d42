/*
 * Holds the route URLs that the request classes pass to RouteRequest, each made of
 * Consts.SCHEME_CONSUMER followed by an app path. They are const vals, so that scheme must itself
 * be a compile-time constant. The finished strings are copied into each caller at compile time, so
 * changing one means recompiling every module that uses it.
 */
package com.zaldanor.base.routers

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the app's own screens and events.
 */
object UrlRouter {
    const val URL_CHECK_NEW_CUSTOM_RATE_DIALOG = Consts.SCHEME_CONSUMER + "app/check_new_custom_rate_dialog"
    const val URL_OPEN_ACCOUNT_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_account_activity"
    const val URL_OPEN_BILLING_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_billing_activity"
    const val URL_OPEN_CORE_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_core_activity"
    const val URL_OPEN_DETAIL_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_detail_activity"
    const val URL_OPEN_MANAGE_MEMBERSHIP_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_manage_membership_activity"
    const val URL_OPEN_NEW_CUSTOM_RATE_DIALOG = Consts.SCHEME_CONSUMER + "app/open_new_custom_rate_dialog"
    const val URL_OPEN_PREMIUM_CENTER_FRAGMENT = Consts.SCHEME_CONSUMER + "app/open_premium_center_fragment"
    const val URL_OPEN_PRIVACY_AGREEMENT_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_privacy_agreement_activity"
    const val URL_OPEN_PROFILE_FRAGMENT = Consts.SCHEME_CONSUMER + "app/open_profile_fragment"
    const val URL_OPEN_REPORT_FRAGMENT = Consts.SCHEME_CONSUMER + "app/open_report_fragment"
    const val URL_OPEN_REQUEST_RATING_DIALOG = Consts.SCHEME_CONSUMER + "app/open_request_rating_dialog"
    /**
     * Its request is typed RouteRequest<String>, as are the search and terms-of-use requests; the
     * other requests here use Boolean.
     */
    const val URL_OPEN_RESULT_CHANGE_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_result_change_activity"
    const val URL_OPEN_SEARCH_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_search_activity"
    const val URL_OPEN_SETTING_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_setting_activity"
    const val URL_OPEN_SPLASH_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_splash_activity"
    const val URL_OPEN_TERMS_OF_USE_ACTIVITY = Consts.SCHEME_CONSUMER + "app/open_terms_of_use_activity"
    /**
     * PurchaseSuccessRequest uses this URL and is the only request typed RouteRequest<Any>.
     */
    const val URL_PURCHASE_SUCCESS = Consts.SCHEME_CONSUMER + "app/purchase_success"
    const val URL_OPEN_FEEDBACK_FRAGMENT = Consts.SCHEME_CONSUMER + "app/open_feedback_fragment"
}
