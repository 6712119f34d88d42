/*
 * Crops a drawable resource to an ImageView's aspect ratio and scales it to fill the view, and
 * also rounds a bitmap's corners and places a bitmap in a taller canvas. Both crop methods compare
 * the bitmap's width/height ratio with the view's. A wider bitmap is scaled by height and cut to
 * the view's ratio in width; otherwise it is scaled by width and cut in height. On exceptions they
 * show the uncropped resource.
 */
package com.zaldanor.android.guide.memo26325.utils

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

    fun setBitmap(image: ImageView, id: Int) {
        // Posting defers the work until after layout, so width and height are the measured size
        // rather than 0.
        image.post {
            try {
                // 控件宽高比例
                val width = image.width
                val height = image.height
                val imageRatio = width.toFloat() / height.toFloat()

                // 裁剪图片
                val bitmap1 = BitmapFactory.decodeResource(image.context.getResources(), id)
                val bitmapWidth = bitmap1.width
                val bitmapHeight = bitmap1.height
                val ratio = bitmapWidth.toFloat() / bitmapHeight.toFloat()
                // Example: a 1080x1920 view (ratio 0.5625) and a 1000x1000 bitmap (ratio 1) take
                // this branch. The crop is 562x1000 from the left edge, scaled by 1.92 to about
                // 1079x1920.
                if (ratio > imageRatio) {
                    //以高度为缩放基准值
                    val matrix = Matrix()
                    val xs = image.height.toFloat() / bitmapHeight.toFloat()
                    matrix.postScale(xs, xs)
                    val bitmap = Bitmap.createBitmap(
                        bitmap1,
                        0,
                        0,
                        (imageRatio * bitmapHeight).toInt(),
                        bitmapHeight,
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap)
                } else if (ratio <= imageRatio) {
                    //以宽度为缩放基准值
                    val matrix = Matrix()
                    val xs = image.width.toFloat() / bitmapWidth.toFloat()
                    matrix.postScale(xs, xs)
                    val bitmap =
                        Bitmap.createBitmap(
                            bitmap1,
                            0,
                            0,
                            bitmapWidth,
                            (bitmapWidth.toFloat() / imageRatio).toInt(),
                            matrix,
                            true
                        )
                    image.setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
            //保底处理
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Exceptions from decoding or cropping land here, and the whole resource is shown with
            // CENTER_CROP. OutOfMemoryError is an Error, so this block does not catch it.
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.getResources(), id))
            }
        }

    }

    fun setBitmapDrawable(image: ImageView, id: Int) {
        // Runs at once, so the view must already be laid out. If one side is 0, the crop size
        // becomes 0, createBitmap throws, and the fallback runs. If both are 0, the ratio is NaN,
        // neither branch matches, and nothing is set.
        try {
            // 控件宽高比例
            val width = image.width
            val height = image.height
            val imageRatio = width.toFloat() / height.toFloat()

            // 裁剪图片
            val bitmap1 = BitmapFactory.decodeResource(image.context.resources, id)
            val bitmapWidth = bitmap1.width
            val bitmapHeight = bitmap1.height
            val ratio = bitmapWidth.toFloat() / bitmapHeight.toFloat()
            if (ratio > imageRatio) {
                //以高度为缩放基准值
                val matrix = Matrix()
                val xs = image.height.toFloat() / bitmapHeight.toFloat()
                matrix.postScale(xs, xs)
                val bitmap = Bitmap.createBitmap(
                    bitmap1,
                    ((bitmapWidth - imageRatio * bitmapHeight) / 2).toInt(),
                    0,
                    (imageRatio * bitmapHeight).toInt(),
                    bitmapHeight,
                    matrix,
                    true
                )
                image.setImageBitmap(bitmap)
            } else if (ratio <= imageRatio) {
                //以宽度为缩放基准值
                val matrix = Matrix()
                val xs = image.width.toFloat() / bitmapWidth.toFloat()
                matrix.postScale(xs, xs)
                val bitmap =
                    Bitmap.createBitmap(
                        bitmap1,
                        0,
                        0,
                        bitmapWidth,
                        (bitmapWidth.toFloat() / imageRatio).toInt(),
                        matrix,
                        true
                    )
                image.setImageBitmap(bitmap)
            }
        } catch (e: OutOfMemoryError) {
            // On OutOfMemoryError only a garbage collection is requested, and the image is left as
            // it was.
            System.gc()
        } catch (e: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }

    }

    //圆角
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // Returns a new ARGB_8888 bitmap in which the corners outside a rounded rectangle of
        // radius index pixels are transparent.
        val bitmap =
            Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val src = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(src)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, so the
        // corners keep the transparency from drawARGB.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, src, src, paint)
        return bitmap
    }

    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        // RGB_565 has no alpha channel, so any transparency in the source is lost.
        val bitmap2 = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap2)
        // Aligns the source to the bottom edge: a 100px bitmap in height 150 starts at y 50, and a
        // smaller height gives a negative offset that cuts off the top.
        val topOffset = (height - bitmap.height).toFloat()
        canvas.drawBitmap(bitmap, 0f, topOffset, null)
        return bitmap2
    }
}
