/*
 * Decodes drawable resources into bitmaps cropped to an ImageView's aspect ratio and scaled to its
 * size, and adds helpers for rounded corners and bottom-aligned padding. setBitmap posts its work
 * so it runs after layout, while setBitmapDrawable reads the view size at once and needs a view
 * that is already measured. Both pick a wide or a tall crop, build the result with one
 * createBitmap call and a scale Matrix, and fall back to the uncropped resource when that throws.
 */
package com.zaldanor.android.guide.memo50425.utils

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

object VIP50425ImageUtil {

    fun setBitmap(image: ImageView, id: Int) {
        image.post {
            try {
                // A 1080x540 view gives 2.0; a zero height gives an infinite ratio, the tall
                // branch then asks for a zero-height crop, and createBitmap throws into the
                // fallback.
                val aspectRatio = image.width.toFloat() / image.height
                val src = BitmapFactory.decodeResource(image.context.resources, id)
                val srcW = src.width.toFloat()
                val srcH = src.height.toFloat()
                // Wider source: keep full height, crop width srcH*ratio from the left edge, scale
                // by view height; a 3000x1000 source in a 1080x540 view crops 2000x1000 and scales
                // by 0.54 to 1080x540.
                if (srcW / srcH > aspectRatio) {
                    val scaleMatrix = Matrix()
                    val scaleR = image.height / srcH
                    scaleMatrix.postScale(scaleR, scaleR)
                    val bitmap = Bitmap.createBitmap(
                        src, 0, 0, (srcH * aspectRatio).toInt(),
                        srcH.toInt(), scaleMatrix, true
                    )
                    image.setImageBitmap(bitmap)
                } else if (srcW / srcH <= aspectRatio) {
                    // Taller or equal source: keep full width, crop height srcW/ratio from the
                    // top; a 1000x1000 source in the same view crops 1000x500 and scales by 1.08.
                    val scaleMatrix = Matrix()
                    val scaleR = image.width / srcW
                    scaleMatrix.postScale(scaleR, scaleR)
                    val bitmap = Bitmap.createBitmap(
                        src, 0, 0, srcW.toInt(),
                        (srcW / aspectRatio).toInt(), scaleMatrix, true
                    )
                    image.setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
            }
        }
    }

    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val aspectRatio = image.width.toFloat() / image.height
            val src = BitmapFactory.decodeResource(image.context.resources, id)
            val srcW = src.width.toFloat()
            val srcH = src.height.toFloat()
            if (srcW / srcH > aspectRatio) {
                val scaleMatrix = Matrix()
                val scaleR = image.height / srcH
                scaleMatrix.postScale(scaleR, scaleR)
                // Same wide-source crop, but centered horizontally: the 3000x1000 example starts
                // at x=500 instead of the left edge.
                val bitmap = Bitmap.createBitmap(
                    src, ((srcW - srcH * aspectRatio) / 2).toInt(), 0,
                    (srcH * aspectRatio).toInt(), srcH.toInt(), scaleMatrix, true
                )
                image.setImageBitmap(bitmap)
            } else if (srcW / srcH <= aspectRatio) {
                val scaleMatrix = Matrix()
                val scaleR = image.width / srcW
                scaleMatrix.postScale(scaleR, scaleR)
                val bitmap = Bitmap.createBitmap(
                    src, 0, 0, srcW.toInt(),
                    (srcW / aspectRatio).toInt(), scaleMatrix, true
                )
                image.setImageBitmap(bitmap)
            }
        } catch (e: OutOfMemoryError) {
            // After an OutOfMemoryError no bitmap is set, so the view keeps whatever it showed
            // before.
            System.gc()
        } catch (e: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // The output needs an alpha channel so SRC_IN can clip the corners
        val output = Bitmap.createBitmap(
            mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        val paint = Paint()
        paint.isAntiAlias = true

        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectf = RectF(rect)

        // The transparent fill leaves everything outside the rounded shape empty; SRC_IN then
        // keeps bitmap pixels only where the shape was painted, with index as the corner radius in
        // pixels on both axes.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectf, index, index, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return output
    }

    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val outBitmap = Bitmap.createBitmap(
            bitmap.width, height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(outBitmap)
        // Bottom-aligned: a 100x80 bitmap into height 120 starts at y=40, leaving the top 40 rows
        // unpainted; a height below the bitmap's gives a negative offset that cuts off its top.
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return outBitmap
    }
}
