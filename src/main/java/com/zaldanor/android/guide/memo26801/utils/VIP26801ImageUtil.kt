/*
 * Fits a drawable resource into an ImageView so that it covers the view, and builds rounded-corner
 * or bottom-aligned copies of a bitmap. Both fitting methods compare the bitmap's width/height
 * ratio with the view's ratio. They scale by the side that must fill the view and crop the other
 * side. setBitmap waits for layout through post and crops from the left or top edge, while
 * setBitmapDrawable reads the view size at once and centres its horizontal crop. If either one
 * fails, it shows the resource unscaled instead.
 */
package com.zaldanor.android.guide.memo26801.utils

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

object VIP26801ImageUtil {
    /*
   * 设置壁纸图片大小
   * */
    fun setBitmap(image: ImageView, id: Int) {
        try {
            // Deferred until the view is laid out, so image.width and image.height hold real sizes
            // and are not the 0 they can be before layout.
            image.post {
                try {
                val viewRatio: Float = image.width.toFloat() / image.height.toFloat()
                val bitmap: Bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val height: Float = bitmap.height.toFloat()
                val width: Float = bitmap.width.toFloat()
                val bitmapRatio: Float = width / height
                // Bitmap wider than the view: scale by view height and keep a viewRatio*height wide
                // strip from the left edge. A 2000x1000 bitmap in a 1080x1920 view (viewRatio
                // 0.5625) keeps 562 px, scaled 1.92 to about 1080x1920.
                if (bitmapRatio > viewRatio) {
                    val matrix = Matrix()
                    val scaleHeight: Float = (image.height / height.toFloat())
                    // Both factors come from the height, so the crop keeps its aspect ratio while
                    // being scaled.
                    val scaleWidth: Float = (image.height / height.toFloat())
                    matrix.postScale(scaleWidth, scaleHeight)
                    val bitmap1: Bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        (viewRatio * height).toInt(),
                        height.toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap1)
                } else if (bitmapRatio <= viewRatio) {
                    // Bitmap narrower or equal: scale by view width and keep a width/viewRatio tall
                    // strip from the top.
                    val matrix = Matrix()
                    val scaleHeight: Float = (image.width / width.toFloat())
                    val scaleWidth: Float = (image.width / width.toFloat())
                    matrix.postScale(scaleWidth, scaleHeight)
                    // A 1000x2000 bitmap in a 1080x1920 view has bitmapRatio 0.5 <= 0.5625, so it
                    // keeps 1000 x 1777 px and scales that by 1.08 to about 1080x1919.
                    val bitmap1: Bitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, width.toInt(), (width / viewRatio).toInt(), matrix, true
                    )
                    image.setImageBitmap(bitmap1)
                }
                } catch (e: java.lang.Exception) {
                    image.scaleType = ImageView.ScaleType.CENTER_CROP
                    image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
                }
            }

        } catch (e: java.lang.Exception) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }

    }

    /**
     * 设置壁纸图片大小
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        // Reads the view size immediately, so the view must already be laid out. With a 0x0 view
        // the ratio is NaN, both comparisons below are false, and no image is set.
        try {
            // 获取这个图片的宽和高
            val viewRatio = image.width.toFloat() / image.height.toFloat() // 控件的宽高比
            val bitmap: Bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val height = bitmap.height.toFloat() // 图片高度
            val width = bitmap.width.toFloat() // 图片宽度
            val bitmapRatio = width / height // 图片宽高比
            if (bitmapRatio > viewRatio) {
                // 如果图片宽高比大于控件宽高比
                val matrix = Matrix()
                val scaleHeight = image.height / height // 计算缩放系数
                val scaleWidth = image.height / height
                matrix.postScale(scaleWidth, scaleHeight) // 按照比例缩放
                // The crop is centred horizontally: a 2000x1000 bitmap in a 1080x1920 view keeps
                // 562 px starting at x = (2000 - 562.5) / 2 = 718.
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
            } else if (bitmapRatio <= viewRatio) {
                // 如果图片宽高比小于或等于控件宽高比
                val matrix = Matrix()
                val scaleHeight = image.width / width
                val scaleWidth = image.width / width
                matrix.postScale(scaleWidth, scaleHeight)
                val bitmap1 = Bitmap.createBitmap(
                    bitmap, 0, 0, width.toInt(), (width / viewRatio).toInt(), matrix, true
                )
                image.setImageBitmap(bitmap1)
            }
        } catch (e: OutOfMemoryError) {
            // On OutOfMemoryError it only requests a collection, and the view keeps whatever image
            // it already had.
            System.gc()
        } catch (e: java.lang.Exception) {
            // Other failures show the raw resource without changing the scaleType.
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }

    }


    /**
     * 圆角矩形
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // Draws a rounded rectangle with corner radius index as a mask, then draws the source with
        // SRC_IN so that only pixels inside the mask remain. ARGB_8888 keeps the cut-off corners
        // transparent.
        val bitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        // Clears the new bitmap to fully transparent, so the corners outside the mask stay empty.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // Set after the mask is drawn, so the mode applies only to the drawBitmap that follows.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return bitmap
    }

    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        // Places the source against the bottom edge. For height 500 and a source 300 px tall, it
        // draws at y = 200 and leaves the top 200 rows as the new bitmap's initial fill. A height
        // smaller than the source cuts off the source's top. RGB_565 has no alpha channel.
        val bm = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bm)
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return bm
    }


}
