/*
 * Reacts to the radius bottom dialog: each selection and each dismissal is logged, and a radius
 * that differs from the view model's current one is stored, shown on the map label, and used to
 * search again around the current location.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.talralia.splash.dialog.RadiusSelectionDialog
import com.zaldanor.android.talralia.splash.enums.Radius
import com.zaldanor.base.dialog.BaseBottomDialog

class RadiusSelectionListener(val fragment: BirdingMapFragment)
    : RadiusSelectionDialog.OnRadiusSelectListener {

    override fun onSelect(radius: Radius?, dialog: BaseBottomDialog) {
        //打日志
        fragment.logEvent(
                "birdingmapradius_ok_click", logEventBundleOf(
            Pair("value", radius?.radius ?: fragment.vm.mapRadius.radius)))
        // A null selection stops here, after the event above was logged with the current radius as
        // its value.
        val currentRadius = radius?: return
        if (fragment.vm.mapRadius != currentRadius) {
            fragment.vm.mapRadius = currentRadius
            fragment.binding.tvMapRadius.text = "${currentRadius.radius}"
            //搜索新半径内的观鸟记录
            fragment.onUserPositionRadiusChanged(fragment.vm.currentLocation, currentRadius)
            //显示回底部的候选列表浮窗
            fragment.binding.slidingPanelLayout.showPanel()
            // Moves the candidate pager back to its first page along with showing the panel.
            fragment.binding.viewpager.currentItem = 0
        }
    }

    override fun onDismiss() {
        //打日志
        fragment.logEvent("birdingmapradius_close_click")
    }
}
