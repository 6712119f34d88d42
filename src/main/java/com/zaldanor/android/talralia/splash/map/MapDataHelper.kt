/*
 * Reads country coordinates from the bundled country.json asset and caches the parsed list for
 * later lookups by country code. A read or parse error is logged only in debug mode and leaves the
 * cache empty or null, so the next call tries again. When no entry matches a code, lookups return
 * a fixed US entry.
 */
package com.zaldanor.android.talralia.splash.map

import android.content.Context
import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.utils.stability.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object MapDataHelper {
    private var countryData: MutableList<CountryCoordinateData>? = null

    fun getCountryData(context: Context): MutableList<CountryCoordinateData>? {
        // An empty list also triggers a reload, so an asset that parses to an empty array is read
        // again on every call.
        if (countryData.isNullOrEmpty()) {
            var jsonAssets: String? = null
            try {
                val inputStream: InputStream = context.assets.open("country.json")
                val br = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                jsonAssets = br.use { it.readText() }
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
            }
            // If the read failed, jsonAssets is still null, and Gson returns null for null input,
            // so the cache stays unset.
            try {
                countryData = Gson().fromJson(jsonAssets, object : TypeToken<MutableList<CountryCoordinateData>>() {}.type)
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
            }
        }
        return countryData
    }

    /**
     * The same instance is returned for every miss. Its fields are all val, so callers cannot
     * change it.
     */
    val defaultUSACoordinateData = CountryCoordinateData("US", 38.8951118, -77.0363693, "United States")

    fun getCountryDataByCode(context: Context, code: String): CountryCoordinateData {
        return getCountryData(context)?.find {
            // The match ignores case, so "us" finds "US". If several entries share a code, the
            // first one wins.
            it.countryCode.equals(code, true)
        } ?: defaultUSACoordinateData
    }
}
