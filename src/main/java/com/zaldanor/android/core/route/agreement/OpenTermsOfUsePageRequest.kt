package com.zaldanor.android.core.route.agreement

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the terms of use; [isNewTerms] when they open for a newer version.
 */
class OpenTermsOfUsePageRequest(val isNewTerms: Boolean = false) : RouteRequest<Boolean>(UrlAgreement.URL_OPEN_TERMS_OF_USE_PAGE)
