/*
 * Fits drawable resources to an ImageView by cropping and scaling, and builds rounded-corner and
 * bottom-aligned, taller copies of bitmaps. Both fill methods compare the view's width-to-height
 * ratio with the bitmap's, crop the bitmap to the view's ratio, and scale the crop so it matches
 * the view. setBitmap waits for a later pass on the view's thread; setBitmapDrawable runs at once.
 * The object holds no state.
 */
package com.zaldanor.android.guide.memo25371.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.widget.ImageView

object VIP25371ImageUtil {
    fun setBitmap(image: ImageView, id: Int) {
        // Deferring the work lets layout give the view a size first, so width and height are less
        // likely to still be zero.
        image.post {
            try {
                val mWidth = image.width
                val mHeight = image.height
                val viewRatio = mWidth.toFloat() / mHeight
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height
                val bitmapRatio = bitmapWidth.toFloat() / bitmapHeight
                // When the bitmap is wider than the view, it keeps full height, crops the width
                // from the left edge and scales by view height. Example: a 600×200 bitmap (ratio
                // 3) in a 200×100 view (ratio 2) keeps a 400×200 crop, which a scale of 0.5 makes
                // 200×100.
                if (bitmapRatio > viewRatio) {
                    val matrix = Matrix()
                    matrix.postScale(
                        mHeight.toFloat() / bitmapHeight,
                        mHeight.toFloat() / bitmapHeight
                    )
                    val resizeBitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        (viewRatio * bitmapHeight).toInt(),
                        bitmapHeight,
                        matrix,
                        true
                    )
                    image.setImageBitmap(resizeBitmap)
                } else if (bitmapRatio <= viewRatio) {
                    val matrix = Matrix()
                    matrix.postScale(
                        mWidth.toFloat() / bitmapWidth,
                        mWidth.toFloat() / bitmapWidth
                    )
                    val resizeBitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmapWidth,
                        (bitmapWidth / viewRatio).toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(resizeBitmap)
                }
            } catch (e: Exception) {
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                image.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Fits the same way as setBitmap, but reads the view size immediately, so the view must
     * already be laid out, and the horizontal crop is centred.
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val mWidth = image.width
            val mHeight = image.height
            val viewRatio = mWidth.toFloat() / mHeight
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val bitmapRatio = bitmapWidth.toFloat() / bitmapHeight
            if (bitmapRatio > viewRatio) {
                val matrix = Matrix()
                matrix.postScale(
                    mHeight.toFloat() / bitmapHeight,
                    mHeight.toFloat() / bitmapHeight
                )
                // This is half the excess width. A 600×200 bitmap at view ratio 2 gives dx = (600
                // − 400) / 2 = 100.
                val dx = (bitmapWidth - viewRatio * bitmapHeight) / 2f
                val resizeBitmap = Bitmap.createBitmap(
                    bitmap,
                    dx.toInt(),
                    0,
                    (viewRatio * bitmapHeight).toInt(),
                    bitmapHeight,
                    matrix,
                    true
                )
                image.setImageBitmap(resizeBitmap)
            } else if (bitmapRatio <= viewRatio) {
                val matrix = Matrix()
                matrix.postScale(
                    mWidth.toFloat() / bitmapWidth,
                    mWidth.toFloat() / bitmapWidth
                )
                val resizeBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmapWidth,
                    (bitmapWidth / viewRatio).toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(resizeBitmap)
            }
        } catch (ex: OutOfMemoryError) {
            System.gc()
        } catch (e: Exception) {
            // Other failures show the uncropped bitmap under the view's current scale type.
            // setBitmap, by contrast, switches to centre crop.
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            image.setImageBitmap(bitmap)
        }

    }

    // 圆角
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val output = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        // The rounded rectangle, using index as both corner radii, becomes the mask. SRC_IN then
        // draws the source only where that mask was painted, which leaves the corners transparent
        // in the ARGB_8888 output.
        canvas.drawRoundRect(rectF, index, index, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return output
    }

    /**
     * Draws the source against the bottom edge of a bitmap of the given height. A 100-pixel source
     * in height 150 starts at y = 50. A height smaller than the source's cuts off its top.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, 0F, (height - bitmap.height).toFloat(), null)
        return result
    }
}
