/*
 * Joins an Address's non-empty parts, from country down to street, into one comma-separated line.
 * The order is reversed unless the app language is Chinese.
 */
package com.zaldanor.android.talralia.splash.extensions

import android.location.Address
import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.utils.stability.LogUtils

fun Address.getFormatAddressText():String? {
    try {
        val list= listOf(
            countryName, adminArea,locality,subLocality,thoroughfare
        ).filterNot { it.isNullOrEmpty() }
        val languageCode = AppViewModel.getInstance().languageCode
        val isCN = languageCode in listOf(LanguageCode.Chinese, LanguageCode.TraditionalChinese)
        if (isCN) {
            return list.joinToString(", ")
        }
        // With country C, city L and street T, this gives "T, L, C", while Chinese gives "C, L,
        // T".
        return list.reversed().joinToString(", ")
    }catch (e:Exception){
        if (AppContext.isDebugMode) {
            LogUtils.e(Log.getStackTraceString(e))
        }
        return null
    }
}
