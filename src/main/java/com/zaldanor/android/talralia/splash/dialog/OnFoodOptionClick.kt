package com.zaldanor.android.talralia.splash.dialog

import androidx.fragment.app.DialogFragment
import com.zaldanor.android.talralia.splash.FoodFeederItem

/**
 * Callbacks for a food option dialog.
 */
interface OnFoodOptionClick {
    /**
     * 用户点击回调
     *
     * @param dialog       当前弹框
     * @param foodFeederItem 用户使用的零食
     */
    fun onClick(foodFeederItem: FoodFeederItem, dialog: DialogFragment)

    /**
     * 取消回调
     *
     * @param dialog 当前弹框
     */
    fun onDismiss(dialog: DialogFragment)
}
