/*
 * Looks up drawable and string resources by resource name at runtime and returns null instead of
 * throwing when a name does not resolve.
 */
package com.zaldanor.base.utils

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.base.BaseApplication
import com.zaldanor.utils.stability.LogUtils

object ResourceUtils {

    fun getDrawableByName(name: String?): Drawable? {
        if (name == null) {
            return null
        }
        val resources = BaseApplication.getInstance().getResources()
        // getIdentifier returns 0 for an unknown name; getDrawable(0) then throws the
        // NotFoundException caught below, so the result is null.
        val resId = resources.getIdentifier(name, "drawable", BaseApplication.getInstance().packageName)
        return try {
            resources.getDrawable(resId)
        } catch (e: Resources.NotFoundException) {
            LogUtils.d("-------- Drawable NotFoundException : " + name);
            null
        }
    }

    fun getStringByName(name: String): String? {
        val resources = BaseApplication.getInstance().getResources()

        val resId = resources.getIdentifier(name, "string", BaseApplication.getInstance().packageName)
        // Any exception yields null. The stack trace is logged only in debug mode, whereas
        // getDrawableByName logs every miss.
        try {
            return resources.getString(resId)
        } catch (e: Exception) {
            if (AppContext.isDebugMode())
                LogUtils.e(Log.getStackTraceString(e));
            return null

        }
    }

}
