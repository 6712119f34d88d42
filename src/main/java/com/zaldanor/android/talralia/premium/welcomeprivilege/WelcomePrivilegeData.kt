package com.zaldanor.android.talralia.premium.welcomeprivilege

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One privilege row of the premium welcome: its icon, title and content. The start row
 * ([isStart]) has no content (0).
 */
data class WelcomePrivilegeData(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    @StringRes val content: Int,
    val isStart: Boolean
)
