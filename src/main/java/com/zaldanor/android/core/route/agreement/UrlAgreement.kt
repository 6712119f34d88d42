/*
 * Holds the router URLs under agreement/ for reading config, version and consent state, recording
 * consent, checking for a newer policy, and opening the terms and policy pages. Router matches
 * URLs by exact string, so a handler and the requests it answers must use the same constant.
 */
package com.zaldanor.android.core.route.agreement

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the agreement module.
 */
object UrlAgreement {
    const val URL_GET_CONFIG = Consts.SCHEME_CONSUMER + "agreement/get_config"
    const val URL_GET_LOCAL_AGREEMENT_VERSION = Consts.SCHEME_CONSUMER + "agreement/get_local_agreement_version"
    const val URL_IS_AGREED_AGREEMENT = Consts.SCHEME_CONSUMER + "agreement/is_agreed_agreement"
    const val URL_IS_COOKIE_CONTROL_ENABLED = Consts.SCHEME_CONSUMER + "agreement/is_cookie_control_enabled"
    const val URL_AGREE_AGREEMENT = Consts.SCHEME_CONSUMER + "agreement/agree_agreement"
    const val URL_ENABLE_COOKIE_CONTROL = Consts.SCHEME_CONSUMER + "agreement/enable_cookie_control"
    const val URL_NEED_UPDATE_AGREEMENT = Consts.SCHEME_CONSUMER + "agreement/need_update_agreement"
    const val URL_OPEN_PRIVACY_POLICY_PAGE = Consts.SCHEME_CONSUMER + "agreement/open_privacy_policy_page"
    const val URL_OPEN_TERMS_OF_USE_PAGE = Consts.SCHEME_CONSUMER + "agreement/open_terms_of_use_page"
}
