/*
 * Fits a drawable resource into an ImageView by matching the view's width/height ratio, and builds
 * new bitmaps with rounded corners or a set height. The two fitting methods compare the view's
 * ratio with the image's ratio, crop the image to the view's ratio, and scale the crop to the
 * view's height or width in one createBitmap call. If anything throws, they show the uncropped
 * resource instead.
 */
package com.zaldanor.android.guide.memo26323.utils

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

object VIP26323ImageUtil {
    fun setBitmap(image: ImageView, id: Int) {
        // Posting waits for layout so the size is measured. If the height is still zero with a
        // positive width, photoDivide is infinite and the else branch asks for a zero-height crop;
        // createBitmap throws, so the catch runs.
        image.post {
            try {
                val photoDivide = image.width.toFloat() / image.height.toFloat()
                val original = BitmapFactory.decodeResource(image.context.resources, id)
                val originalWidth = original.width.toFloat()
                val originalHeight = original.height.toFloat()
                val imgDivide = originalWidth / originalHeight
                // The image is wider than the view, so it keeps full height and crops from the
                // left edge, then scales by view height. Example: a 200x100 view and a 400x100
                // image give a 200x100 crop at x=0, scaled by 1.
                if (imgDivide > photoDivide) {
                    val matrix = Matrix()
                    matrix.postScale(image.height / originalHeight, image.height / originalHeight)
                    val bitmap = Bitmap.createBitmap(
                        original,
                        0,
                        0,
                        (photoDivide * originalHeight).toInt(),
                        originalHeight.toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap)
                } else if (imgDivide <= photoDivide) {
                    val matrix = Matrix()
                    matrix.postScale(image.width / originalWidth, image.width / originalWidth)
                    val bitmap = Bitmap.createBitmap(
                        original,
                        0,
                        0,
                        originalWidth.toInt(),
                        (originalWidth / photoDivide).toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
            }
        }
    }


    /**
     * Does the same fitting as setBitmap, but runs at once, so the view must already be measured.
     * The wide case crops the horizontal centre instead of the left edge.
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val photoDivide = image.width.toFloat() / image.height.toFloat()
            val original = BitmapFactory.decodeResource(image.context.resources, id)
            val originalWidth = original.width.toFloat()
            val originalHeight = original.height.toFloat()
            val imgDivide = originalWidth / originalHeight
            if (imgDivide > photoDivide) {
                val matrix = Matrix()
                matrix.postScale(image.height / originalHeight, image.height / originalHeight)
                // crop the horizontal center of the image
                val cropWidth = photoDivide * originalHeight
                // Example: a 400x100 image in a view of ratio 2 gives cropWidth 200 and a left
                // offset of (400-200)/2 = 100.
                val bitmap = Bitmap.createBitmap(
                    original,
                    ((originalWidth - cropWidth) / 2).toInt(),
                    0, cropWidth.toInt(),
                    originalHeight.toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(bitmap)
            } else if (imgDivide <= photoDivide) {
                val matrix = Matrix()
                matrix.postScale(image.width / originalWidth, image.width / originalWidth)
                val bitmap = Bitmap.createBitmap(
                    original,
                    0,
                    0,
                    originalWidth.toInt(),
                    (originalWidth / photoDivide).toInt(),
                    matrix, true
                )
                image.setImageBitmap(bitmap)
            }
        } catch (e: OutOfMemoryError) {
            // Only a collection is requested and nothing is set, so the view keeps its previous
            // content.
            System.gc()
        } catch (e: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap whose corners outside a rounded rectangle of radius index
     * pixels are transparent.
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val output = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // The rounded rectangle drawn first acts as a mask. SRC_IN keeps bitmap pixels only where
        // that mask is opaque, so the mode must be set after the mask and before the bitmap draw.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return output
    }

    /**
     * Draws the original against the bottom edge of a new RGB_565 bitmap of the same width.
     * Example: a 100x50 bitmap with height 80 is drawn at y=30; a height below 50 gives a negative
     * offset and cuts off the original's top.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        var originBitmap = bitmap
        val newBitmap = Bitmap.createBitmap(originBitmap.width, height, Bitmap.Config.RGB_565)
        val c = Canvas(newBitmap)
        c.drawBitmap(originBitmap, 0f, (height - originBitmap.height).toFloat(), null)
        originBitmap = newBitmap
        return originBitmap
    }
}
