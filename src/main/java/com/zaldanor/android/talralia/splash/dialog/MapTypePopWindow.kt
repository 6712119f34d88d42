/*
 * Shows a bubble-shaped popup for choosing between the normal and satellite Google Map types. The
 * constructor inflates the layout and sizes the window. It then builds a rounded white background
 * whose top edge carries an outward triangle, placed near the start edge for Arabic and near the
 * end edge otherwise. The mutable mapType is both the initial highlight and the result. Each
 * option click overwrites it and then dismisses, and the overridden dismiss hands it to
 * clickListener before closing.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.PopMapTypeBinding
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment

/**
 * mapType MAP_TYPE_NORMAL means the normal map type, and any other value shows satellite as
 * selected.
 * clickListener receives the map type on every dismiss, including an outside tap, which leaves
 * it unchanged.
 */
class MapTypePopWindow(
    val context: Context,
    var mapType: Int,
    val clickListener: (Int) -> Unit
) : PopupWindow(context) {
    /**
     * Inflated without a parent; the width and height set on the window in init size it.
     */
    private val mBinding: PopMapTypeBinding =
        PopMapTypeBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        // Lets a tap outside close the window, which also goes through dismiss and reports the
        // unchanged mapType.
        isOutsideTouchable = true
        width = context.resources.getDimensionPixelSize(R.dimen.x332)
        height = context.resources.getDimensionPixelSize(R.dimen.x254)
        contentView = mBinding.root
        elevation = 0f
        // A transparent window background leaves only the bubble drawn on llPop visible.
        setBackgroundDrawable(
            ColorDrawable(
                context.resources.getColor(
                    R.color.transparent
                )
            )
        )
        initView()
    }

    private fun initView() {
        //气泡小三角
        val builder = ShapeAppearanceModel.builder()
        builder.setAllCorners(RoundedCornerTreatment())
        builder.setAllCornerSizes(context.resources.getDimension(R.dimen.x24))
        val dimension = context.resources.getDimension(R.dimen.x16)
        // Passing false makes the triangle point outward from the top edge, forming the bubble's
        // pointer. getEdgePath is overridden only to move the tip away from the edge's midpoint.
        builder.setTopEdge(object : TriangleEdgeTreatment(dimension, false) {
            override fun getEdgePath(
                length: Float,
                center: Float,
                interpolation: Float,
                shapePath: ShapePath
            ) {
                // The center argument is where the tip sits along the edge. Here it is fixed at
                // R.dimen.x36 minus R.dimen.x12 from the start, ignoring the real center.
                if (AppViewModel.getInstance().languageCode.value == LanguageCode.Arabic.value) {
                    super.getEdgePath(
                        length,
                        0 + context.resources.getDimension(R.dimen.x36) - context.resources.getDimension(
                            R.dimen.x12
                        ),
                        interpolation,
                        shapePath
                    )
                } else {
                    // center * 2 is the full edge length, so the tip lands R.dimen.x36 minus
                    // R.dimen.x12 before the end. For example, with a 300px edge (center 150), x36
                    // of 36 and x12 of 12, the tip is at 300 - 36 + 12 = 276.
                    super.getEdgePath(
                        length,
                        center * 2 - context.resources.getDimension(R.dimen.x36) + context.resources.getDimension(
                            R.dimen.x12
                        ),
                        interpolation,
                        shapePath
                    )
                }
            }
        })
        val shapeAppearanceModel = builder.build()
        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        shapeDrawable.fillColor = ContextCompat.getColorStateList(context, R.color.white)
        mBinding.llPop.background = shapeDrawable

        // The chosen type gets its box icon and the FD5023 text color, while the other option has
        // its box hidden and black text.
        if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            mBinding.ivMapTypeNormalBox.visibility = View.VISIBLE
            mBinding.ivMapTypeSatelliteBox.visibility = View.GONE

            mBinding.tvMapTypeNormal.setTextColor(context.resources.getColor(R.color.FD5023))
            mBinding.tvMapTypeSatellite.setTextColor(context.resources.getColor(R.color.black))
        } else {
            mBinding.ivMapTypeNormalBox.visibility = View.GONE
            mBinding.ivMapTypeSatelliteBox.visibility = View.VISIBLE

            mBinding.tvMapTypeNormal.setTextColor(context.resources.getColor(R.color.black))
            mBinding.tvMapTypeSatellite.setTextColor(context.resources.getColor(R.color.FD5023))
        }

        mBinding.ivMapTypeNormal.setSingleClickListener {
            // mapType is set before dismiss so the listener receives the new value rather than the
            // initial one.
            mapType = GoogleMap.MAP_TYPE_NORMAL
            dismiss()
        }
        mBinding.ivMapTypeSatellite.setSingleClickListener {
            mapType = GoogleMap.MAP_TYPE_SATELLITE
            dismiss()
        }
    }

    /**
     * The listener is called before the window closes, so every close path reports the current
     * mapType.
     */
    override fun dismiss() {
        clickListener(mapType)
        super.dismiss()
    }
}
