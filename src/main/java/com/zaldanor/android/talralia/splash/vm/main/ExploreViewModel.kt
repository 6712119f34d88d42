/*
 * Holds a fixed marker radius in pixels and computes how much two such circles overlap. It also
 * fetches nearby items for a map position and scale, and posts the result or the handled error to
 * the GetNearbyItemsMessage observable.
 */
package com.zaldanor.android.talralia.splash.vm.main

import com.zaldanor.base.repository.ItemRepository
import com.zaldanor.base.utils.ErrorHandler
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.utils.ui.ViewUtils
import com.mirivex.generatedAPI.api.item.GetNearbyItemsMessage
import io.reactivex.disposables.Disposable
import kotlin.math.acos
import kotlin.math.sin

class ExploreViewModel : BaseViewModel() {
    /**
     * 28 dp converted to pixels for the current screen.
     */
    val radius = ViewUtils.dp2px(28f)

    // Share of a circle of [radius] covered by an equal circle whose centre is [distance] away.
    fun calculateRatio(distance: Double): Double {
        // Distance in units of radius.
        val q = distance / radius
        // Real only for q from 0 to 2; past two radii acos gives NaN. For example, distance 0
        // gives an angle of π and a ratio of (π − 0)/π = 1, and distance 2·radius gives 0 and a
        // ratio of 0.
        val rotateAngle = 2 * acos(q / 2)
        return (rotateAngle - sin(rotateAngle)) / Math.PI
    }

    fun getNearbyItems(
        longitude: Double,
        latitude: Double,
        distance: Double,
        scaleLevel: Int,
        page: Int
    ): Disposable {
        return ItemRepository.instance.getNearbyItems(longitude, latitude, distance, scaleLevel, page)
            .subscribe({
                getObservable(GetNearbyItemsMessage::class.java).value = it
            }, {
                getObservable(GetNearbyItemsMessage::class.java).value = ErrorHandler.handleError(it)
            })
    }
}
