/*
 * Holds the package names of Google Maps and several sharing apps, and checks whether a package is
 * installed through the PackageManager of AppContext's context.
 */
package com.zaldanor.base.utils

import android.content.pm.PackageManager
import com.zaldanor.android.core.app.AppContext
import java.util.Arrays

object PackageUtil {


    const val PACKAGE_GOOGLE_MAP = "com.google.android.apps.maps"
    var PACKAGE_NAME_FACEBOOK = "com.facebook.katana"
    var PACKAGE_NAME_WHATSAPP = "com.whatsapp"
    var PACKAGE_NAME_INSTAGRAM = "com.instagram.android"
    var PACKAGE_NAME_MESSENGER = "com.facebook.orca"
    var PACKAGE_NAME_LINE = "jp.naver.line.android"
    /**
     * Built once from the var values when the object initializes, so reassigning those vars later
     * does not change this fixed-size list.
     */
    var SHARE_PACKAGES = Arrays.asList(
        PACKAGE_NAME_FACEBOOK,
        PACKAGE_NAME_WHATSAPP,
        PACKAGE_NAME_INSTAGRAM,
        PACKAGE_NAME_MESSENGER,
        PACKAGE_NAME_LINE
    )

    // 查询应用是否安装
    fun checkAppInstalled(packageName: String?): Boolean {
        // A null name counts as not installed. getApplicationInfo throws NameNotFoundException
        // when the package is absent, and that maps to false.
        if (packageName == null) {
            return false
        }
        return try {
            AppContext.peekContext().packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


}
