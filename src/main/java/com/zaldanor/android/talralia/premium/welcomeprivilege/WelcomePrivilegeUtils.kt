/*
 * Builds the fixed list of privileges shown on the premium welcome screen, each entry pairing an
 * icon with title and content string resources.
 */
package com.zaldanor.android.talralia.premium.welcomeprivilege

import com.zaldanor.android.talralia.R

object WelcomePrivilegeUtils {

    /**
     * 欢迎界面所需要显示的权益
     */
    fun getWelcomePrivilegesData():List<WelcomePrivilegeData>{
        // A new list is built on every call, in display order: four feature entries using title
        // and content pairs 1, 2, 4 and 5, then a closing entry.
        val data = mutableListOf<WelcomePrivilegeData>()
        data.add(
            WelcomePrivilegeData(
                R.drawable.icon_premium_identify,
                R.string.premium_welcome_text_feature_title_1,
                R.string.premium_welcome_text_feature_content_1, false))

        data.add(
            WelcomePrivilegeData(
                R.drawable.icon_premium_info,
                R.string.premium_welcome_text_feature_title_2,
                R.string.premium_welcome_text_feature_content_2, false))

        data.add(
            WelcomePrivilegeData(
                R.drawable.icon_premium_entomologists,
                R.string.premium_welcome_text_feature_title_4,
                R.string.premium_welcome_text_feature_content_4, false))

        data.add(
            WelcomePrivilegeData(
                R.drawable.icon_premium_no_ads,
                R.string.premium_welcome_text_feature_title_5,
                R.string.premium_welcome_text_feature_content_5, false))

        // The last entry is the only one with content id 0 and the flag set to true.
        data.add(
            WelcomePrivilegeData(
                R.drawable.icon_premium_start,
                R.string.premium_welcome_text_feature_title_start,
                0, true))
        return data
    }
}
