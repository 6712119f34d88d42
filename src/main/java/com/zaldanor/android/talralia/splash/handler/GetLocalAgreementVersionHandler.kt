/*
 * Resolves the privacy policy version for URL_GET_LOCAL_AGREEMENT_VERSION only after agreement.
 * While no client config is loaded, it prefers the persisted value. Otherwise it reads the version
 * from the config's legalConfig.
 */
package com.zaldanor.android.talralia.splash.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.agreement.UrlAgreement
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.SplashActivity
import com.zaldanor.base.viewmodel.AppViewModel

class GetLocalAgreementVersionHandler : RouteHandler<Int> {
    override fun getUrl(): String = UrlAgreement.URL_GET_LOCAL_AGREEMENT_VERSION

    override fun execute(request: RouteRequest<Int>): Int? {
        // Anything but true, including null if hasAgreed allows it, skips straight to the final
        // null.
        if (SplashActivity.PolicyUtils.hasAgreed == true) {
            if (AppViewModel.instance.clientConfig == null) {
                val versionOnlyLocalData =
                    PersistData.getCompat("key_privacy_policy_version") as Int?
                if (null != versionOnlyLocalData) {
                    return versionOnlyLocalData
                }
            }

            // Also reached when the config is null and nothing was persisted; the safe calls then
            // skip the block and fall through to null.
            AppViewModel.instance.clientConfig?.legalConfig?.run {
                return privacyPolicyVersion
            }
        }

        return null
    }
}
