package com.zaldanor.android.core.route.agreement

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the privacy policy; [showDeleteAccountEntry] offers the data-management entry.
 */
class OpenPrivacyPolicyPageRequest(val showDeleteAccountEntry: Boolean = false) : RouteRequest<Boolean>(UrlAgreement.URL_OPEN_PRIVACY_POLICY_PAGE)
