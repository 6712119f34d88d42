/*
 * Turns plant data into Google Maps marker icons by inflating a data-bound marker layout, filling
 * in its frame, image and optional count badge, then drawing the view into a BitmapDescriptor. The
 * two public marker builders both go through getPlantMarker, which passes the configured root view
 * to createBitmapDescriptorFromView. formatDistributionCount produces the rounded count text that
 * callers can pass in as the badge string.
 */
package com.zaldanor.android.talralia.splash.map

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil

import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.MapMarkerViewBinding
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object MapViewUtil {
    /**
     * Returns null for a null view; otherwise the view is sized and laid out off-screen, since it
     * never gets attached to a window and would otherwise have no size to draw.
     */
    private fun createBitmapDescriptorFromView(view: View?): BitmapDescriptor? {
        if (view == null) return null

        // UNSPECIFIED lets the view take its own wrap-content size, which becomes the icon size.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        view.layout(0, 0, view.measuredWidth, view.measuredHeight);

        view.buildDrawingCache()

        val bitmap = view.drawingCache
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

        // The descriptor is built before the cached bitmap is recycled and the cache destroyed.
        bitmap?.recycle()
        view.destroyDrawingCache()

        return bitmapDescriptor
    }

    private fun getPlantMarker(
            context: Context,
            plantImgBitmap: Bitmap?,
            distributionCount: String?,
            isSelected: Boolean,
            isVip: Boolean
    ): BitmapDescriptor? {
        // Inflated with no parent, so the layout exists only to be drawn into a bitmap.
        val binding: MapMarkerViewBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.map_marker_view, null, false)
        // Only one frame is made visible: the selected one or the plain one. VIP picks the gold
        // border, and a null bitmap falls back to the default marker image.
        if (isSelected) {
            binding.itemViewSel.setBackgroundResource(
                if (isVip) R.drawable.icon_flower_border_gold_sel else R.drawable.icon_flower_border_sel
            )
            binding.itemViewSel.visibility = View.VISIBLE
            if (plantImgBitmap == null) {
                binding.ivItemFlowerSel.setImageResource(R.drawable.map_default_marker)
            } else {
                binding.ivItemFlowerSel.setImageBitmap(plantImgBitmap)
            }
        } else {
            binding.itemView.setBackgroundResource(
                if (isVip) R.drawable.icon_flower_border_gold else R.drawable.icon_flower_border
            )
            binding.itemView.visibility = View.VISIBLE
            if (plantImgBitmap == null) {
                binding.ivItemFlower.setImageResource(R.drawable.map_default_marker)
            } else {
                binding.ivItemFlower.setImageBitmap(plantImgBitmap)
            }
        }


        // The badge appears only for a non-null, non-empty string, so item markers never show it.
        if (!TextUtils.isEmpty(distributionCount)) {
            binding.distributionCount.visibility = View.VISIBLE
            binding.textDistributionCount.text = distributionCount
        }
        return createBitmapDescriptorFromView(binding.root)
    }

    /**
     * Counts of 10 and up are rounded down to their leading digit's magnitude with a "+" (2345
     * gives "2000+", 57 gives "50+"). Anything over 9999 gives "9999+", and counts below 10,
     * including zero and negatives, are shown unchanged (7 gives "7").
     */
    fun formatDistributionCount(count: Int): String {
        if (count > 9999) return "9999+"
        else {
            val div = when {
                count >= 1000 -> 1000
                count >= 100 -> 100
                count >= 10 -> 10
                else -> 0
            }
            // Below 10 there is no rounding; the plain count is shown
            val result = if (div > 0) (count / div) * div else 0
            return if (result > 0) "$result+" else count.toString()
        }
    }

    /**
     * Distribution markers are always drawn unselected and non-VIP, with the count badge.
     */
    fun getPlantDistributionMarker(
            context: Context,
            bitmap: Bitmap?,
            count: String
    ): BitmapDescriptor? {
        return getPlantMarker(context, bitmap, count, false, false)
    }

    /**
     * Item markers carry no count badge but may be selected and VIP.
     */
    fun getPlantItemMarker(
            context: Context,
            bitmap: Bitmap?,
            selected: Boolean,
            isVip: Boolean
    ): BitmapDescriptor? {
        return getPlantMarker(context, bitmap, null, selected, isVip)
    }
}
