/*
 * Fits a drawable resource into an ImageView by cropping the decoded bitmap to the view's aspect
 * ratio and scaling it to the view's size, and builds derived bitmaps with rounded corners or a
 * taller canvas. Both fitting methods use the same test: a bitmap wider than the view is cut
 * horizontally and scaled by the height ratio, otherwise its top part is kept and scaled by the
 * width ratio.
 */
package com.zaldanor.android.guide.memo26489.utils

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

/**
 * des : 图片加载
 */

object VIP26489ImageUtil {

    /**
     * 设置大图
     * @param image view
     * @param id res_id
     * */
    fun setBitmap(image: ImageView, id: Int) {
        // Posting defers the work so the size is read later, not at call time; if width and height
        // are both zero the ratio is NaN, both comparisons fail and no image is set.
        image.post {
            try {
                val imageWidth = image.width.toFloat()
                val imageHeight = image.height.toFloat()
                val imageRatio = imageWidth / imageHeight
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()
                val bitmapRatio = bitmapWidth / bitmapHeight
                // Example: a 2000x2000 bitmap in a 1080x1920 view (ratio 0.5625) keeps its left
                // 1125x2000 region and is scaled by 0.96 to 1080x1920.
                if (bitmapRatio > imageRatio) {
                    val matrix = Matrix()
                    matrix.postScale(imageHeight / bitmapHeight, imageHeight / bitmapHeight)
                    val bitmap2 = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        (imageRatio * bitmapHeight).toInt(),
                        bitmapHeight.toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap2)
                } else if (bitmapRatio <= imageRatio) {
                    val matrix = Matrix()
                    matrix.postScale(imageWidth / bitmapWidth, imageWidth / bitmapWidth)
                    val bitmap2 = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmapWidth.toInt(),
                        (bitmapWidth / imageRatio).toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap2)
                }
            } catch (e: Exception) {
                // Any failure shows the whole decoded bitmap and lets CENTER_CROP fit it.
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(
                    BitmapFactory.decodeResource(
                        image.context.resources,
                        id
                    )
                )
            }
        }
    }

    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val imageWidth = image.width.toFloat()
            val imageHeight = image.height.toFloat()
            val imageRatio = imageWidth / imageHeight
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val bitmapWidth = bitmap.width.toFloat()
            val bitmapHeight = bitmap.height.toFloat()
            val bitmapRatio = bitmapWidth / bitmapHeight
            if (bitmapRatio > imageRatio) {
                val matrix = Matrix()
                matrix.postScale(imageHeight / bitmapHeight, imageHeight / bitmapHeight)
                // Unlike setBitmap, the wide case is centred: the x offset is half the surplus,
                // (2000 - 1125) / 2 = 437 in the example above.
                val bitmap2 = Bitmap.createBitmap(
                    bitmap, ((bitmapWidth - (imageRatio * bitmapHeight)) / 2).toInt(), 0,
                    (imageRatio * bitmapHeight).toInt(), bitmapHeight.toInt(), matrix, true
                )
                image.setImageBitmap(bitmap2)
            } else if (bitmapRatio <= imageRatio) {
                val matrix = Matrix()
                matrix.postScale(imageWidth / bitmapWidth, imageWidth / bitmapWidth)
                val bitmap2 = Bitmap.createBitmap(
                    bitmap, 0, 0,
                    bitmapWidth.toInt(), (bitmapWidth / imageRatio).toInt(), matrix, true
                )
                image.setImageBitmap(bitmap2)
            }
        } catch (e: OutOfMemoryError) {
            // The view keeps whatever it showed before.
            System.gc()
        } catch (e: Exception) {
            // Shows the full bitmap without changing the scale type.
            image.setImageBitmap(
                BitmapFactory.decodeResource(
                    image.context.resources,
                    id
                )
            )
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap with corners of radius index: the rounded rectangle is drawn
     * as a mask on a transparent canvas, then SRC_IN keeps source pixels only inside it.
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)

        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        paint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return bitmap
    }

    /**
     * Draws bitmap bottom-aligned on a new RGB_565 bitmap of equal width and the given height; a
     * 100-pixel source with height 150 lands at y = 50, with height 80 at y = -20, losing its top
     * 20 rows.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val bitmap1 = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap1)
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return bitmap1
    }

}
