package com.zaldanor.android.talralia.agreement.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.agreement.AgreeAgreementRequest
import com.zaldanor.android.core.route.agreement.EnableCookieControlRequest
import com.zaldanor.android.core.route.agreement.IsCookieControlEnabledRequest
import com.zaldanor.android.core.route.agreement.NeedUpdateAgreementRequest
import com.zaldanor.android.core.route.agreement.OpenPrivacyPolicyPageRequest
import com.zaldanor.android.core.route.agreement.OpenTermsOfUsePageRequest
import com.zaldanor.android.core.route.agreement.UrlAgreement
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.agreement.PrivacyAgreementActivity
import com.zaldanor.android.talralia.splash.SplashActivity
import com.zaldanor.base.routers.OpenPrivacyAgreementActivityRequest
import com.zaldanor.base.routers.OpenTermsOfUseActivityRequest
import com.zaldanor.base.routers.UrlRouter
import com.zaldanor.base.storage.PersistKey
import com.zaldanor.base.viewmodel.AppViewModel

private const val KEY_COOKIE_CONTROL_ENABLED = "key_cookie_control_enabled"

class OpenPrivacyAgreementActivityHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_PRIVACY_AGREEMENT_ACTIVITY

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is OpenPrivacyAgreementActivityRequest) return
        PrivacyAgreementActivity.start(AppContext.peekContext(), request.showDeleteAccountEntry)
    }
}

class OpenPrivacyPolicyPageHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlAgreement.URL_OPEN_PRIVACY_POLICY_PAGE

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is OpenPrivacyPolicyPageRequest) return
        PrivacyAgreementActivity.start(AppContext.peekContext(), request.showDeleteAccountEntry)
    }
}

class OpenTermsOfUsePageHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlAgreement.URL_OPEN_TERMS_OF_USE_PAGE

    override fun post(request: RouteRequest<Boolean>) {
        if (request is OpenTermsOfUsePageRequest) OpenTermsOfUseActivityRequest().post()
    }
}

/** Agreeing keeps the policy version of the client config as the one agreed to. */
class AgreeAgreementHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlAgreement.URL_AGREE_AGREEMENT

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is AgreeAgreementRequest) return
        val popupEnabled = PersistData.get(PersistKey.KEY_HAS_ENABLE_PRIVACY_POLICY_POPUP, true)
        SplashActivity.update(true, popupEnabled, AppViewModel.getInstance().privacyPolicyVersion)
    }
}

/** True when the client config names a newer policy than the one agreed to. */
class NeedUpdateAgreementHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlAgreement.URL_NEED_UPDATE_AGREEMENT

    override fun execute(request: RouteRequest<Boolean>): Boolean =
        AppViewModel.getInstance().privacyPolicyVersion > PersistData.get(PersistKey.KEY_PRIVACY_POLICY_VERSION, 0)
}

class EnableCookieControlHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlAgreement.URL_ENABLE_COOKIE_CONTROL

    override fun post(request: RouteRequest<Boolean>) {
        if (request is EnableCookieControlRequest) PersistData.set(KEY_COOKIE_CONTROL_ENABLED, request.enabled)
    }
}

/** Null while the user has not chosen. */
class IsCookieControlEnabledHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlAgreement.URL_IS_COOKIE_CONTROL_ENABLED

    override fun execute(request: RouteRequest<Boolean>): Boolean? = PersistData.get<Boolean>(KEY_COOKIE_CONTROL_ENABLED)
}
