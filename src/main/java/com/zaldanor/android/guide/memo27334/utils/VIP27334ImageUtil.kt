/*
 * Crops, rounds and pads bitmaps for display in an ImageView. The two setters decode a drawable
 * resource and compare its aspect ratio with the view's. They cut out a region with the view's
 * ratio and scale it to fill the view, or show the uncropped resource if that throws. setBitmap
 * waits for layout through post, while setBitmapDrawable uses the size the view has when called.
 * The two other methods draw the input onto a new bitmap and return that.
 */
package com.zaldanor.android.guide.memo27334.utils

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

object VIP27334ImageUtil {
    fun setBitmap(image: ImageView, id: Int) {
        try {
            // Posting defers the work until the view has been laid out, so its width and height
            // are known instead of 0.
            image.post {
              try {
                val viewWidth = image.width
                val viewHeight = image.height
                // A zero viewHeight makes this ratio infinite, or NaN when both sides are 0. NaN
                // fails both comparisons below, so nothing is set.
                val viewRatio = viewWidth.toFloat() / viewHeight
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val width = bitmap.width.toFloat()
                val height = bitmap.height.toFloat()
                val bitmapRatio = width / height
                // Wider bitmap: keep full height, take a strip viewRatio*height wide from x=0 and
                // scale it by viewHeight/height. For a 100x200 view and a 400x400 bitmap, that is
                // a 200x400 strip at scale 0.5, giving 100x200.
                if (bitmapRatio > viewRatio) { //横向截取
                    val matrix = Matrix()
                    val scale = viewHeight / height
                    matrix.postScale(scale, scale)
                    val bitmap1 = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        (viewRatio * height).toInt(),
                        height.toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap1)
                } else if (bitmapRatio <= viewRatio) { //竖向截取
                    val matrix = Matrix()
                    val scale = viewWidth / width
                    matrix.postScale(scale, scale)
                    val bitmap1 = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        width.toInt(),
                        (width / viewRatio).toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap1)
                }
              } catch (e: Exception) {
                // Any exception, including a zero-sized region rejected by createBitmap, shows the
                // whole resource with CENTER_CROP.
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
              }
            }
        } catch (e: Exception) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * Runs the same crop synchronously, so the view must already be laid out.
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val viewWidth = image.width
            val viewHeight = image.height
            val viewRatio = viewWidth.toFloat() / viewHeight
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val width = bitmap.width.toFloat()
            val height = bitmap.height.toFloat()
            val bitmapRatio = width / height
            // Here the strip is centred: with the 400x400 bitmap in a 100x200 view, x is
            // (400-200)/2 = 100.
            if (bitmapRatio > viewRatio) { //横向截取
                val matrix = Matrix()
                val scale = viewHeight / height
                matrix.postScale(scale, scale)
                val bitmap1 = Bitmap.createBitmap(
                    bitmap,
                    ((width - viewRatio * height) / 2).toInt(),
                    0,
                    (viewRatio * height).toInt(),
                    height.toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(bitmap1)
            } else if (bitmapRatio <= viewRatio) { //竖向截取
                val matrix = Matrix()
                val scale = viewWidth / width
                matrix.postScale(scale, scale)
                val bitmap1 = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    width.toInt(),
                    (width / viewRatio).toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(bitmap1)
            }
        } catch (e: OutOfMemoryError) {
            // After an OutOfMemoryError the view keeps its previous image.
            System.gc()
        } catch (e: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * 图片弧度切割弧度
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // Same size as mBitmap, in ARGB_8888, so the corners outside the mask stay transparent.
        // index is the corner radius on both axes.
        val bitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return bitmap
    }

    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap{
        // Bottom-aligns the bitmap on a canvas of the given height
        val resultBitmap: Bitmap =  Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(resultBitmap)
        // A 300-tall bitmap on height 400 is drawn at y=100. A height below the bitmap's gives a
        // negative offset, which clips the bitmap's top.
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return resultBitmap
    }
}
