/*
 * Sets up the AppsFlyer SDK and copies the attribution of non-organic installs into Firebase
 * Analytics user properties. init registers a conversion listener first, then starts tracking
 * right away only when IsCookieControlEnabledRequest returns true; otherwise start can be called
 * later. The listener fills the shared attribution fields and then pushes them all to Firebase, so
 * organic installs report only the default media source. start returns early when the SDK reports
 * itself stopped.
 */
package com.zaldanor.android.international.firebase

import android.app.Application
import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.zaldanor.android.core.route.agreement.IsCookieControlEnabledRequest
import com.zaldanor.utils.stability.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics

object AppsFlyerUtil {

    private const val DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
    private const val FIREBASE_PROPERTY_MEDIA_SOURCE = "media_source"
    private const val FIREBASE_PROPERTY_CAMPAIGN = "campaign"
    private const val FIREBASE_PROPERTY_COST_CENTS_USD = "cost_cents_USD"
    private const val FIREBASE_PROPERTY_INSTALL_TIME = "install_time"
    private const val TAG = "AppsFlyerUtil"

    /**
     * Defaults to "Organic" and is only replaced for non-organic installs, so organic users still
     * get a media_source property.
     */
    private var mediaSource: String? = "Organic"
    private var campaign: String? = null
    private var constCentUsd: Int = 0
    private var installTime: String? = null
    private var dataLoaded = false
    private var isOrganic = true

    private fun updateFirebaseUserProperties(app: Application) {
        // Update Firebase user properties
        val firebaseAnalytics = FirebaseAnalytics.getInstance(app)
        // Null fields are skipped, so no property is written for them.
        mediaSource?.let {
            firebaseAnalytics.setUserProperty(
                FIREBASE_PROPERTY_MEDIA_SOURCE,
                it
            )
        }
        campaign?.let {
            firebaseAnalytics.setUserProperty(
                FIREBASE_PROPERTY_CAMPAIGN,
                it
            )
        }
        // Zero means no cost arrived, so the property is left unset rather than written as "0".
        if (constCentUsd > 0) {
            firebaseAnalytics.setUserProperty(
                FIREBASE_PROPERTY_COST_CENTS_USD,
                constCentUsd.toString()
            )
        }
        installTime?.let {
            firebaseAnalytics.setUserProperty(
                FIREBASE_PROPERTY_INSTALL_TIME,
                it
            )
        }
    }

    private fun updateUserConversion() {
    }

    fun getAppFlyerUid(context: Context): String? {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    }

    fun init(app: Application) {
        LogUtils.d(TAG, "init")
        // Conversion data arrives later through these callbacks, after the SDK has been started.
        val gcd: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                dataLoaded = true
                LogUtils.d(TAG, "onInstallConversionDataLoaded.. $conversionData")
                // Only a "Non-organic" status replaces the defaults. For a null map or any other
                // status the defaults stay, but Firebase is still updated below.
                if (conversionData != null && conversionData["af_status"] == "Non-organic") {
                    isOrganic = false
                    mediaSource = conversionData["media_source"] as String?
                    campaign = conversionData["campaign"] as String?
                    constCentUsd = (conversionData["cost_cents_usd"] as String?)?.toInt() ?: 0
                    installTime = conversionData["install_time"] as String?
                }
                updateFirebaseUserProperties(app)
                updateUserConversion()
            }

            override fun onConversionDataFail(errorMessage: String?) {
                LogUtils.d(TAG, "onConversionDataFail: $errorMessage")
            }

            override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
                LogUtils.d(TAG, "onAppOpenAttribution: $conversionData")
            }

            override fun onAttributionFailure(errorMessage: String?) {
                LogUtils.d(TAG, "onAttributionFailure: $errorMessage")
            }
        }
        // The listener is attached here, so init has to run before start for conversion data to be
        // delivered.
        AppsFlyerLib.getInstance().init(DEV_KEY, gcd, app)
        // Only a result that is exactly true starts tracking. A false or null result skips it.
        if (IsCookieControlEnabledRequest().toResult() == true) {
            start(app)
        } else {
            Log.d(TAG, "Cookie control is not enabled. Skip start AppsFlyer.")
        }
    }

    fun start(context: Context) {
        Log.d(TAG, "Start AppsFlyer.")
        val appsFlyerLib = AppsFlyerLib.getInstance()
        if (appsFlyerLib.isStopped) {
            Log.e(TAG, "Start fail. AppsFlyer is stopped.")
            return
        }
        AppsFlyerLib.getInstance().start(context)
    }

    fun stop(context: Context) {
        Log.d(TAG, "Stop AppsFlyer.")
        // Passes false as the SDK's stop flag.
        AppsFlyerLib.getInstance().stop(false, context)
    }

}
