/*
 * Bitmap helpers that fit a drawable resource to an ImageView's aspect ratio, plus two
 * canvas-compositing helpers. Both fitting methods decode the resource and compare its
 * width/height ratio with the view's. They then crop a region of the view's ratio and scale it
 * with a Matrix in one Bitmap.createBitmap call. setBitmap defers this work with post, while
 * setBitmapDrawable reads the view size at call time. setRoundBitmap and addBitmap each draw into
 * a newly created bitmap and return it.
 */
package com.zaldanor.android.guide.memo26532.utils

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

object VIP26325ImageUtil {

    /**
     * 设置等比缩放图片
     * @param image
     * @param id
     */
    fun setBitmap(image: ImageView, id: Int) {
        // Posting to the view queues the work, so width and height are read later than the call
        // itself rather than at call time.
        image.post {
            try {
                // This is width divided by height, the same form as bmpRatio.
                val viewRatio =
                    image.width.toFloat() / image.height.toFloat()
                val bmp =
                    BitmapFactory.decodeResource(image.context.resources, id)
                val bmpWidth = bmp.width.toFloat()
                val bmpHeight = bmp.height.toFloat()
                val bmpRatio = bmpWidth / bmpHeight
                // Wide case, worked through: view 1080x540 (ratio 2.0), bitmap 3000x1000 (ratio
                // 3.0). The scale is 540/1000 = 0.54 and the crop is 2000x1000 taken from x 0, so
                // the right part is cut off. The output is 1080x540.
                if (bmpRatio > viewRatio) {
                    // 原始图片过宽
                    val matrix = Matrix()
                    val scale = image.height / bmpHeight
                    matrix.postScale(scale, scale)
                    val bitmapNew = Bitmap.createBitmap(
                        bmp,
                        0,
                        0,
                        (bmpHeight * viewRatio).toInt(),
                        bmpHeight.toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmapNew)
                } else if (bmpRatio <= viewRatio) {
                    // 原始图片过高
                    val matrix = Matrix()
                    // Tall case, worked through: view 1000x1000 (ratio 1.0), bitmap 800x1200
                    // (ratio about 0.667). The scale is 1.25 and the crop is 800x800 taken from
                    // the top. The output is 1000x1000.
                    val scale = image.width / bmpWidth
                    matrix.postScale(scale, scale)
                    val bitmapNew = Bitmap.createBitmap(
                        bmp,
                        0,
                        0,
                        bmpWidth.toInt(),
                        (bmpWidth / viewRatio).toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmapNew)
                }
            } catch (e: Exception) {
                // Any Exception in the fitting path falls back to the full decoded resource, and
                // CENTER_CROP makes the view do the cropping instead.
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

    /**
     * Fits the image like setBitmap, but runs at once instead of posting, and centres the crop
     * horizontally in the wide case.
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val viewRatio =
                image.width.toFloat() / image.height.toFloat()
            val bmp =
                BitmapFactory.decodeResource(image.context.resources, id)
            val bmpWidth = bmp.width.toFloat()
            val bmpHeight = bmp.height.toFloat()
            val bmpRatio = bmpWidth / bmpHeight
            if (bmpRatio > viewRatio) {
                // 原始图片过宽
                val matrix = Matrix()
                val scale =
                    image.height / bmpHeight
                matrix.postScale(scale, scale)
                // The x offset centres the crop. For a 3000x1000 bitmap and view ratio 2.0, the
                // kept width is 2000, so x = (3000 - 2000) / 2 = 500.
                val bitmapNew = Bitmap.createBitmap(
                    bmp,
                    ((bmpWidth - bmpHeight * viewRatio) / 2).toInt(),
                    0,
                    (bmpHeight * viewRatio).toInt(),
                    bmpHeight.toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(bitmapNew)
            } else if (bmpRatio <= viewRatio) {
                // 原始图片过高
                val matrix = Matrix()
                val scale = image.width.toFloat() / bmpWidth
                matrix.postScale(scale, scale)
                val bitmapNew = Bitmap.createBitmap(
                    bmp,
                    0,
                    0,
                    bmpWidth.toInt(),
                    (bmpWidth / viewRatio).toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(bitmapNew)
            }
        } catch (e: OutOfMemoryError) {
            System.gc()
        } catch (e: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }


    /**
     * Draws an opaque, anti-aliased round rectangle onto a transparent ARGB_8888 canvas. It then
     * draws the source with SRC_IN, so only pixels inside that shape keep the source colours.
     * index is the corner radius in pixels on both x and y.
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(
            mBitmap.width,
            mBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        //方圆角 按顺序为 xy 轴
        canvas.drawRoundRect(rectF, index, index, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return bitmap
    }
    /**
     * Creates a bitmap of the given height with the source pinned to the bottom, at y = height -
     * bitmap.height. For example, height 500 and a 300-tall source draw at y 200. If height is
     * smaller than the source, the offset is negative and the source's top is cut off. RGB_565 has
     * no alpha channel, so the uncovered area is not transparent.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val result = Bitmap.createBitmap(
            bitmap.width,
            height, Bitmap.Config.RGB_565
        )
        val canvas = Canvas(result)
        canvas.drawBitmap(
            bitmap,
            0f,
            (height - bitmap.height).toFloat(),
            null
        )
        return result
    }
}
