/*
 * Fits resource images to an ImageView's aspect ratio, rounds bitmap corners and pads bitmaps to a
 * given height. The two fitting methods compare the bitmap's width-to-height ratio with the
 * view's. They scale so one side matches the view, crop the other side and set the result, or set
 * the uncropped decode if an exception is thrown. The other two methods draw the input through a
 * Canvas into a new bitmap.
 */
package com.zaldanor.android.guide.memo26675.utils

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

object VIP26675BImageUtil {
    /**
     * 按控件宽高比缩放裁剪后设置图片
     */
    fun setBitmap(image: ImageView, id: Int) {
        // Posting waits for layout, so width and height are the laid-out size of the view.
        image.post {
            try {
                val mW = image.width.toFloat()
                val mH = image.height.toFloat()
                val wh = mW / mH

                var bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val width = bitmap.width.toFloat()
                val height = bitmap.height.toFloat()
                val nw = width / height

                // When the bitmap is wider than the view, heights are matched and a left-aligned
                // crop of width wh*height is kept. For a 300x200 view (wh 1.5) and a 1000x500
                // bitmap, the scale is 0.4, the crop is 750x500 and the result is 300x200.
                if (nw > wh) {
                    val matrix = Matrix()
                    matrix.postScale(mH / height, mH / height)
                    bitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, (wh * height).toInt(),
                        height.toInt(), matrix, true
                    )
                    image.setImageBitmap(bitmap)
                } else if (nw <= wh) {
                    // When the bitmap is narrower or equal, widths are matched and a top-aligned
                    // crop of height width/wh is kept; a 400x800 bitmap in a 200x300 view gets
                    // scale 0.5 and a 400x600 crop.
                    val matrix = Matrix()
                    matrix.postScale(mW / width, mW / width)
                    bitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, width.toInt(),
                        (width / wh).toInt(), matrix, true
                    )

                    image.setImageBitmap(bitmap)
                }

            } catch (e: Exception) {
                image.scaleType = ImageView.ScaleType.CENTER_CROP

                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                image.setImageBitmap(bitmap)

            }
        }

    }

    /**
     * Reads the view size directly without posting, so the view must already be laid out.
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val mW = image.width.toFloat()
            val mH = image.height.toFloat()
            val wh = mW / mH
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val width = bitmap.width.toFloat()
            val height = bitmap.height.toFloat()
            val nw = width / height
            if (nw > wh) {
                val matrix = Matrix()
                matrix.postScale(mH / height, mH / height)
                // Here the crop is centered: (1000 - 750) / 2 puts x at 125.
                val newbitmap = Bitmap.createBitmap(
                    bitmap, ((width - wh * height) / 2).toInt(), 0,
                    (wh * height).toInt(), height.toInt(), matrix, true
                )
                image.setImageBitmap(newbitmap)
            } else if (nw <= wh) {
                val matrix = Matrix()
                matrix.postScale(mW / width, mW / width)
                val newbitmap = Bitmap.createBitmap(
                    bitmap, 0, 0,
                    width.toInt(), (width / wh).toInt(), matrix, true
                )
                image.setImageBitmap(newbitmap)
            }
        } catch (e: OutOfMemoryError) {
            // On OutOfMemoryError nothing is set on the view.
            System.gc()
        } catch (e: Exception) {
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            image.setImageBitmap(bitmap)
        }

    }

    /**
     * 设置圆角
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val output = Bitmap.createBitmap(
            mBitmap.width,
            mBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // SRC_IN keeps bitmap pixels only inside the rounded rectangle, so the corners stay
        // transparent; index is the corner radius.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return output
    }

    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(output)
        // The bitmap is bottom-aligned: a 100-high bitmap with height 150 is drawn at y 50, and a
        // height smaller than the bitmap cuts off its top.
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return output
    }

}
