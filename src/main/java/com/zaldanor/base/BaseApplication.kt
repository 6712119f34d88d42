/*
 * Prepares the process at start-up. onCreate first stores the instance that getInstance returns,
 * then initialises AppContext, then passes each route handler to Router.register. Handlers come
 * from one literal list, registered in its order, and then from four further sources that each
 * supply handlers ready-made. Code elsewhere, such as TrialReminderUtil reading
 * AppContext.peekContext(), relies on this having run. The class is open, and a subclass that
 * overrides onCreate must call super.onCreate, or none of this setup happens.
 */
package com.zaldanor.base

import android.app.Application
import com.zaldanor.abtest.handler.AbtestGetStringVariableHandler
import com.zaldanor.abtest.handler.AbtestGetTagMapHandler
import com.zaldanor.abtest.handler.AbtestGetVariableDataHandler
import com.zaldanor.abtest.handler.AbtestGetVariableHandler
import com.zaldanor.abtest.handler.AbtestGetVariableTestIdHandler
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.Router
import com.zaldanor.android.talralia.agreement.handler.TermsOfUserActivityHandler
import com.zaldanor.android.guide.route.ConvertPageOpenWithExtraHandler
import com.zaldanor.android.membership.route.OpenManageMembershipActivityHandler
import com.zaldanor.android.retain.route.RetainOpenHandler
import com.zaldanor.android.talralia.handler.PurchaseSuccessHandler
import com.zaldanor.android.talralia.payment.billingUI.BillingSetPriceBoldHandler
import com.zaldanor.android.talralia.payment.billingUI.BillingUIPriceHandler
import com.zaldanor.android.talralia.payment.billingUI.BillingUIScrollToDataPolicyHandler
import com.zaldanor.android.talralia.payment.billingUI.BillingUISetPolicyClickHandler
import com.zaldanor.android.talralia.payment.billingUI.GuidePurchaseHandler
import com.zaldanor.android.talralia.payment.billingUI.GuideRestoreHandler
import com.zaldanor.android.talralia.payment.handler.BillingActivityHandler
import com.zaldanor.android.talralia.payment.handler.BillingUICloseHandler
import com.zaldanor.android.talralia.payment.handler.IsVipInHistoryHandler
import com.zaldanor.android.talralia.payment.handler.PremiumCenterFragmentHandler
import com.zaldanor.android.talralia.splash.handler.GetLegalConfigHandler
import com.zaldanor.android.talralia.splash.handler.GetLocalAgreementVersionHandler
import com.zaldanor.android.talralia.splash.handler.IsAgreedAgreementHandler
import com.zaldanor.android.talralia.splash.handler.SplashActivityOpenHandler
import com.zaldanor.base.handler.GetCountryCodeHandler
import com.zaldanor.base.handler.GetUserTypeHandler
import com.zaldanor.base.handler.GetVipStepRequestHandler
import com.zaldanor.base.handler.WebViewOpenHandler
import com.zaldanor.android.talralia.recognize.handler.CoreActivityHandler
import com.zaldanor.android.talralia.recognize.handler.DetailActivityHandler
import com.zaldanor.android.s3uploader.router.FileUploadHandler
import com.zaldanor.android.s3uploader.router.InitFileUploadHandler
import com.zaldanor.android.s3uploader.router.UpdateCredentialsHandler
import com.zaldanor.android.talralia.recognize.handler.GetDefaultRectImageDrawableResHandler
import com.zaldanor.android.talralia.recognize.handler.GetDefaultRoundImageDrawableResHandler
import com.zaldanor.android.talralia.recognize.handler.ResultChangeActivityHandler
import com.zaldanor.android.talralia.recognize.handler.UpdateItemHighQualityHandler
import com.zaldanor.android.talralia.search.handler.OpenSearchActivityHandler
import com.zaldanor.android.talralia.route.CheckCustomRateDialogHandler
import com.zaldanor.android.talralia.route.OpenCustomRateDialogHandler
import com.zaldanor.base.routers.DataCollectMessageHandler
import com.zaldanor.base.routers.GetLanguageCodeHandler
import com.zaldanor.base.routers.network.GetUserIdHandler
import com.zaldanor.data.handler.AdditionalHttpHeadersHandler
import com.zaldanor.android.talralia.agreement.handler.AgreeAgreementHandler
import com.zaldanor.android.talralia.agreement.handler.EnableCookieControlHandler
import com.zaldanor.android.talralia.agreement.handler.IsCookieControlEnabledHandler
import com.zaldanor.android.talralia.agreement.handler.NeedUpdateAgreementHandler
import com.zaldanor.android.talralia.agreement.handler.OpenPrivacyAgreementActivityHandler
import com.zaldanor.android.talralia.agreement.handler.OpenPrivacyPolicyPageHandler
import com.zaldanor.android.talralia.agreement.handler.OpenTermsOfUsePageHandler
import com.zaldanor.android.talralia.settings.handler.OpenAccountActivityHandler
import com.zaldanor.android.talralia.settings.handler.OpenFeedbackFragmentHandler
import com.zaldanor.android.talralia.settings.handler.OpenProfileFragmentHandler
import com.zaldanor.android.talralia.settings.handler.OpenSettingActivityHandler
import com.zaldanor.android.talralia.splash.handler.OpenSignActivityHandler
import com.zaldanor.android.talralia.splash.handler.RequestRatingDialogHandler
import com.zaldanor.base.routers.DeviceInfoResendHandler
import com.zaldanor.loginui.handler.LoginUiActivityCreateHandler
import com.zaldanor.loginui.handler.LoginUiLogEventsHandler
import com.zaldanor.loginui.handler.SetCompletedTaskHandler
import stub.analytics.AnalyticsStandIn
import stub.survey.SurveyStandIn

/**
 * The application class named in the manifest: sets up what the app's classes need at start and
 * registers every route handler with the router.
 */
open class BaseApplication : Application() {
    /**
     * Runs once per process, before any activity, service or receiver object is created, though
     * after content providers. Everything set here is therefore ready for those components.
     */
    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else, so code reached from AppContext.init or from a handler's
        // constructor can already call getInstance.
        instance = this
        // Must come before registerHandlers, so that a handler reading AppContext while it is
        // built or registered finds the context set.
        AppContext.init(this)
        registerHandlers()
    }

    /**
     * Registration happens in onCreate, before any screen exists, so a route used by the first
     * activity already finds its handler. Each handler is created fresh here. This class keeps no
     * reference to any of them; only the router receives them.
     */
    private fun registerHandlers() {
        // A new handler needs one more entry here and its import. Entries are registered top to
        // bottom. What happens when two handlers answer the same route is decided inside Router,
        // not here, so keep that in mind before adding a second handler for an existing route. The
        // trailing comma lets an entry be appended without editing the line above.
        listOf(
            GetCountryCodeHandler(),
            GetUserTypeHandler(),
            GetVipStepRequestHandler(),
            GetUserIdHandler(),
            GetLanguageCodeHandler(),
            IsVipInHistoryHandler(),
            WebViewOpenHandler(),
            TermsOfUserActivityHandler(),
            GetLegalConfigHandler(),
            GetLocalAgreementVersionHandler(),
            IsAgreedAgreementHandler(),
            SplashActivityOpenHandler(),
            DataCollectMessageHandler(),
            AdditionalHttpHeadersHandler(),
            AbtestGetVariableHandler(),
            AbtestGetStringVariableHandler(),
            AbtestGetVariableDataHandler(),
            AbtestGetVariableTestIdHandler(),
            AbtestGetTagMapHandler(),
            BillingActivityHandler(),
            ConvertPageOpenWithExtraHandler(),
            BillingUICloseHandler(),
            RetainOpenHandler(),
            GuidePurchaseHandler(),
            GuideRestoreHandler(),
            BillingSetPriceBoldHandler(),
            BillingUISetPolicyClickHandler(),
            BillingUIScrollToDataPolicyHandler(),
            PurchaseSuccessHandler(),
            OpenManageMembershipActivityHandler(),
            PremiumCenterFragmentHandler(),
            DetailActivityHandler(),
            CoreActivityHandler(),
            UpdateItemHighQualityHandler(),
            FileUploadHandler(),
            InitFileUploadHandler(),
            UpdateCredentialsHandler(),
            GetDefaultRectImageDrawableResHandler(),
            GetDefaultRoundImageDrawableResHandler(),
            CheckCustomRateDialogHandler(),
            OpenCustomRateDialogHandler(),
            ResultChangeActivityHandler(),
            OpenSearchActivityHandler(),
            OpenSettingActivityHandler(),
            OpenFeedbackFragmentHandler(),
            OpenProfileFragmentHandler(),
            OpenAccountActivityHandler(),
            OpenPrivacyAgreementActivityHandler(),
            OpenPrivacyPolicyPageHandler(),
            OpenTermsOfUsePageHandler(),
            AgreeAgreementHandler(),
            NeedUpdateAgreementHandler(),
            EnableCookieControlHandler(),
            IsCookieControlEnabledHandler(),
            OpenSignActivityHandler(),
            // The fuller of the two versions: it also closes the login-policy page.
            com.zaldanor.loginPolicyExample.handler.JumpConvertPageHandler(),
            LoginUiActivityCreateHandler(),
            LoginUiLogEventsHandler(),
            SetCompletedTaskHandler(),
            RequestRatingDialogHandler(),
        ).forEach { Router.register(it) }
        // Each of these sources returns handlers that are already built, so they are registered
        // after the list instead of being listed one by one. Every returned handler is registered
        // in the order its source gives.
        DeviceInfoResendHandler.all().forEach { Router.register(it) }
        BillingUIPriceHandler.all().forEach { Router.register(it) }
        // If handlers() returns an empty collection, forEach simply registers nothing, and
        // start-up carries on.
        AnalyticsStandIn.handlers().forEach { Router.register(it) }
        Router.register(SurveyStandIn.handler())
    }

    companion object {
        /**
         * lateinit, so reading it before onCreate has run throws
         * UninitializedPropertyAccessException. A content provider's onCreate runs before the
         * application's onCreate and must therefore not call getInstance.
         */
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = instance
    }
}
