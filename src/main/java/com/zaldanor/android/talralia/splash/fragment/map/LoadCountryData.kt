/*
 * Loads coordinate data for the country code held by the app-wide AppViewModel, returning null
 * instead of throwing when the lookup fails.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import android.content.Context
import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.splash.map.CountryCoordinateData
import com.zaldanor.android.talralia.splash.map.MapDataHelper
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.stability.LogUtils

fun loadCountryData(context: Context): CountryCoordinateData? {
    return try {
        MapDataHelper.getCountryDataByCode(context, AppViewModel.instance.countryCode)
    } catch (e: Exception) {
        // The stack trace is logged only in debug mode; otherwise the exception is dropped without
        // a trace.
        if (AppContext.isDebugMode()) {
            LogUtils.e(Log.getStackTraceString(e))
        }
        null
    }
}
