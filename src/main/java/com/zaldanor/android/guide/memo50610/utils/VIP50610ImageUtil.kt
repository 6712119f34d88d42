/*
 * Crops a drawable resource to an ImageView's aspect ratio and scales the crop to the view's size.
 * It can also round a bitmap's corners and bottom-align a bitmap in a taller canvas. setBitmap
 * defers its work with post, while setBitmapDrawable reads the view's size at once, so it needs a
 * view that is already laid out. Both fall back to the uncropped bitmap when something throws.
 */
package com.zaldanor.android.guide.memo50610.utils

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

object VIP50610ImageUtil {
    fun setBitmap(image: ImageView, id: Int) {
        try {
            var oldWidth = 0
            var oldHeight = 0
            // post runs the block later on the UI thread, so the size is read after pending
            // layout; failures inside the block reach only the inner catch.
            image.post {
                try {
                oldWidth = image.width
                oldHeight = image.height

                // viewRatio is the view's aspect ratio and bitmapRatio the bitmap's; whichever is
                // wider decides which side gets cropped.
                val viewRatio = oldWidth.toFloat() / oldHeight.toFloat()

                val bm = BitmapFactory.decodeResource(image.context.resources, id)
                val width: Int = bm.width
                val height: Int = bm.height
                val bitmapRatio = width.toFloat() / height.toFloat()
                // Bitmap wider than view: keep full height and crop the width from the left edge.
                // View 300x600 (viewRatio 0.5) and bitmap 1000x1000 give a 500x1000 crop, scaled by
                // 0.6 to 300x600.
                if (bitmapRatio > viewRatio) {
                    val scale: Float = oldHeight / height.toFloat()
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    val resizedBitmap = Bitmap.createBitmap(
                        bm, 0, 0,
                        (height * viewRatio).toInt(), height, matrix, true
                    )
                    image.setImageBitmap(resizedBitmap)
                } else if (bitmapRatio <= viewRatio) {
                    // Bitmap taller than view: keep full width and crop the height from the top.
                    // View 600x300 (viewRatio 2) and bitmap 1000x1000 give a 1000x500 crop, scaled
                    // by 0.6 to 600x300. A zero view height makes viewRatio infinite, so this
                    // branch runs with a crop height of 0, which createBitmap rejects, sending
                    // control to the fallback.
                    val scale: Float = oldWidth / width.toFloat()
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    val resizedBitmap = Bitmap.createBitmap(
                        bm, 0, 0,
                        width, (width / viewRatio).toInt(), matrix, true
                    )
                    image.setImageBitmap(resizedBitmap)
                }
                } catch (e: Exception) {
                    // The fallback shows the whole decoded image and lets CENTER_CROP fill the
                    // view instead.
                    image.scaleType = ImageView.ScaleType.CENTER_CROP
                    image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
                }
            }


        } catch (e: Exception) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP;
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val oldWidth: Int = image.width
            val oldHeight: Int = image.height

            val viewRatio = oldWidth.toFloat() / oldHeight.toFloat()

            val bm = BitmapFactory.decodeResource(image.context.resources, id)
            val width: Int = bm.width
            val height: Int = bm.height
            val bitmapRatio = width.toFloat() / height.toFloat()
            if (bitmapRatio > viewRatio) {
                val scale: Float = oldHeight / height.toFloat()
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                // Centred crop: the left offset is half the surplus width. View 300x600 and bitmap
                // 1000x1000 give x = (1000 - 500) / 2 = 250, so columns 250 to 749 are kept.
                val resizedBitmap = Bitmap.createBitmap(
                    bm, ((width - viewRatio * height) / 2).toInt(), 0,
                    (height * viewRatio).toInt(), height, matrix, true
                )
                image.setImageBitmap(resizedBitmap)
            } else if (bitmapRatio <= viewRatio) {
                val scale: Float = oldWidth / width.toFloat()
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                val resizedBitmap = Bitmap.createBitmap(
                    bm, 0, 0,
                    width, (width / viewRatio).toInt(), matrix, true
                )
                image.setImageBitmap(resizedBitmap)
            }

        } catch (e: OutOfMemoryError) {
            // On OutOfMemoryError the view keeps its current image; only garbage collection is
            // requested.
            System.gc();
        } catch (e: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap with corners of radius index. A rounded rectangle is drawn as
     * a mask, then the source is drawn with SRC_IN, so only pixels inside the mask stay and the
     * corners stay transparent. The input bitmap is not changed.
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(
            mBitmap.width,
            mBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.setAntiAlias(true)
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF: RectF = RectF(rect)
        //  圆角大小
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(mBitmap, rect, rect, paint)

        return bitmap
    }

    /**
     * Returns a bitmap of bitmap.width by height with the source bottom-aligned. A source 100 tall
     * with height 150 lands at y = 50, leaving the top 50 rows undrawn. With height 60 it lands at
     * y = -40, cutting off its top 40 rows.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {

        val result = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val cv = Canvas(result)
        cv.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)

        return result
    }

}
