/*
 * Fits drawable resources to an ImageView by cropping the decoded bitmap to the view's aspect
 * ratio and scaling the crop to the view's size. Both fitting methods compare the bitmap's ratio
 * with the view's ratio and share the same branches. They differ in when they run, where a wide
 * crop starts and how they recover from a failure. Two further helpers each return a new bitmap:
 * one masks a bitmap to rounded corners, the other pads a bitmap above to a given height.
 */
package com.zaldanor.android.guide.memo51079.utils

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

object VIP51079ImageUtil {


    /**
     * 设置背景图保持宽高比缩放
     */
    fun setBitmap(image: ImageView, id: Int) {
        // Posted, so the view's size is read later from the view's message queue rather than at
        // call time.
        image.post {
            try {
                val ratio: Float = image.width / image.height.toFloat()
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val bitmapWidth: Float = bitmap.width.toFloat()
                val bitmapHeight: Float = bitmap.height.toFloat()
                val bitmapRatio: Float = bitmapWidth / bitmapHeight
                // If the source is wider than the view, the full height is kept and the width is
                // cropped to ratio * bitmapHeight from x = 0, then scaled by the view height.
                // Example: a 200x100 view (ratio 2) and a 300x100 bitmap (ratio 3) give a 200x100
                // crop at scale 1.
                if (bitmapRatio > ratio) {
                    val m = Matrix()
                    m.postScale(image.height / bitmapHeight, image.height / bitmapHeight)
                    val finalBitmap: Bitmap = Bitmap
                        .createBitmap(
                            bitmap, 0, 0, (ratio * bitmapHeight).toInt(),
                            bitmapHeight.toInt(), m, true
                        )
                    image.setImageBitmap(finalBitmap)
                } else if (bitmapRatio <= ratio) {
                    // If the source is no wider than the view, the full width is kept and the
                    // height is cropped to bitmapWidth / ratio from the top, then scaled by the
                    // view width. Example: a 200x100 view and a 100x100 bitmap give a 100x50 crop
                    // at scale 2, so 200x100.
                    val m = Matrix()
                    m.postScale(image.width / bitmapWidth, image.width / bitmapWidth)
                    val finalBitmap: Bitmap = Bitmap
                        .createBitmap(
                            bitmap, 0, 0, bitmapWidth.toInt(),
                            (bitmapWidth / ratio).toInt(), m, true
                        )
                    image.setImageBitmap(finalBitmap)
                }
            } catch (error: Exception) {
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
            }
        }
    }

    /**
     * Uses the same fit as setBitmap but runs immediately, so the view must already have its size.
     * A wide crop is centred: x = (bitmapWidth - ratio * bitmapHeight) / 2, for example (300 -
     * 200) / 2 = 50.
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val ratio: Float = image.width / image.height.toFloat()
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val bitmapWidth: Float = bitmap.width.toFloat()
            val bitmapHeight: Float = bitmap.height.toFloat()
            val bitmapRatio: Float = bitmapWidth / bitmapHeight
            if (bitmapRatio > ratio) {
                val m = Matrix()
                m.postScale(image.height / bitmapHeight, image.height / bitmapHeight)
                val finalBitmap: Bitmap = Bitmap
                    .createBitmap(
                        bitmap, ((bitmapWidth - ratio * bitmapHeight) / 2).toInt(), 0,
                        (ratio * bitmapHeight).toInt(), bitmapHeight.toInt(), m, true
                    )
                image.setImageBitmap(finalBitmap)
            } else if (bitmapRatio <= ratio) {
                val m = Matrix()
                m.postScale(image.width / bitmapWidth, image.width / bitmapWidth)
                val finalBitmap: Bitmap = Bitmap
                    .createBitmap(
                        bitmap, 0, 0, bitmapWidth.toInt(),
                        (bitmapWidth / ratio).toInt(), m, true
                    )
                image.setImageBitmap(finalBitmap)
            }
        } catch (error: OutOfMemoryError) {
            System.gc()//告知系统进行回收
        } catch (error: Exception) {
            // Any other exception shows the uncropped resource with the view's current scale type;
            // after an OutOfMemoryError no image is set.
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * 转换成圆角bitmap
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // index is the corner radius on both axes. The rounded rect is painted first, then the
        // source is drawn with SRC_IN, which keeps source pixels only inside the rect and leaves
        // the corners transparent.
        val bitmap = Bitmap.createBitmap(
            mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return bitmap
    }

    /**
     * The source is drawn against the bottom edge: a 100-pixel source with height 150 is drawn at
     * y = 50, and the top rows are left undrawn. A smaller height cuts off the source's top.
     * RGB_565 stores no alpha.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val newBitmap: Bitmap = Bitmap.createBitmap(
            bitmap.width,
            height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return newBitmap
    }
}
