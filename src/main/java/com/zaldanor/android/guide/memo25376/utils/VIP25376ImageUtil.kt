/*
 * Crops, scales, rounds and pads bitmaps for ImageViews. Both setters decode a drawable resource
 * and compare its width-to-height ratio with the view's. They then crop to the view's ratio and
 * scale to the view's size in one createBitmap call, and fall back to the uncropped bitmap on
 * errors. setRoundBitmap and addBitmap return a new Bitmap drawn from the one passed in.
 */
package com.zaldanor.android.guide.memo25376.utils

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

object VIP25376ImageUtil {

    //按控件宽高比裁剪并缩放图片，在控件布局完成后执行
    fun setBitmap(image: ImageView, id: Int) {
        // Posting defers the work until layout, so width and height are set.
        image.post {
            try {
                val imgWidth = image.width
                val imgHeight = image.height
                val viewRatio = imgWidth / imgHeight.toFloat()
                val bm = BitmapFactory.decodeResource(image.context.resources, id)
                val bmWidth = bm.width
                val bmHeight = bm.height
                val bmWidth2bmHeightRatio = bmWidth / bmHeight.toFloat()
                // When the bitmap is relatively wider, full height is kept and the width is
                // cropped from the left edge. For example, a 300x600 view (ratio 0.5) and a
                // 400x400 bitmap give realWidth 200 and scale 1.5, so the result is 300x600.
                if (bmWidth2bmHeightRatio > viewRatio) {
                    val matrix = Matrix()
                    matrix.postScale(
                        image.height / bmHeight.toFloat(),
                        image.height / bmHeight.toFloat()
                    )
                    val realWidth = (bmHeight * viewRatio).toInt()
                    val bmp =
                        Bitmap.createBitmap(bm, 0, 0, realWidth, bmHeight, matrix, true)
                    image.setImageBitmap(bmp)
                } else if (bmWidth2bmHeightRatio <= viewRatio) {
                    // When the bitmap is relatively taller, full width is kept and the height is
                    // cropped from the top. For example, a 600x300 view and a 400x400 bitmap give
                    // realHeight 200 and scale 1.5.
                    val matrix2 = Matrix()
                    matrix2.postScale(
                        image.width / bmWidth.toFloat(),
                        image.width / bmWidth.toFloat()
                    )
                    val realHeight = (bmWidth.toFloat() / viewRatio).toInt()


                    val bmp2 =
                        Bitmap.createBitmap(bm, 0, 0, bmWidth, realHeight, matrix2, true)
                    image.setImageBitmap(bmp2)
                }
            } catch (error: Exception) {
            // On any failure, CENTER_CROP fits the full decoded bitmap instead.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP)
            image.setImageBitmap(
                BitmapFactory.decodeResource(
                    image.context.resources,
                    id
                )
            )
        }
        }
    }

    //按控件宽高比居中裁剪并缩放图片
    fun setBitmapDrawable(image: ImageView, id: Int) {
        // This runs at once, unlike setBitmap, so it must be called after layout.
        try {
            val imgWidth = image.width
            val imgHeight = image.height
            val viewRatio = imgWidth / imgHeight.toFloat()
            val bm =
                BitmapFactory.decodeResource(
                    image.context.resources,
                    id
                )
            val bmWidth = bm.width
            val bmHeight = bm.height
            val bmWidth2bmHeightRatio = bmWidth / bmHeight.toFloat()
            if (bmWidth2bmHeightRatio > viewRatio) {
                val matrix = Matrix()
                matrix.postScale(
                    image.height / bmHeight.toFloat(),
                    image.height / bmHeight.toFloat()
                )
                val realWidth = bmHeight * viewRatio
                // The wide case crops around the centre here. For a 400x400 bitmap in a 0.5-ratio
                // view, the x offset is (400-200)/2 = 100.
                val bmp: Bitmap = Bitmap.createBitmap(
                    bm,
                    ((bmWidth.toFloat() - realWidth) / 2f).toInt(),
                    0,
                    realWidth.toInt(),
                    bmHeight,
                    matrix,
                    true
                )
                image.setImageBitmap(bmp)
            } else if (bmWidth2bmHeightRatio <= viewRatio) {
                val matrix2 = Matrix()
                matrix2.postScale(
                    image.width / bmWidth.toFloat(),
                    image.width / bmWidth.toFloat()
                )
                val realHeight = bmWidth.toFloat() / viewRatio

                val bmp2: Bitmap = Bitmap.createBitmap(
                    bm,
                    0,
                    0,
                    bmWidth,
                    realHeight.toInt(),
                    matrix2,
                    true
                )
                image.setImageBitmap(bmp2)
            }
        } catch (error: OutOfMemoryError) {
            // Out of memory leaves the current image in place and only requests a GC.
            System.gc()
        } catch (error: Exception) {
            // Other failures show the uncropped bitmap without changing the scale type.
            image.setImageBitmap(
                BitmapFactory.decodeResource(
                    image.context.resources,
                    id
                )
            )
        }
    }

    /**
     * 设置全部边界的圆角
     */
    fun setRoundBitmap(
        mBitmap: Bitmap,
        index: Float
    ): Bitmap {
        val output = Bitmap.createBitmap(
            mBitmap.width,
            mBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // SRC_IN keeps bitmap pixels only inside the rounded rectangle drawn before it, with index
        // as the corner radius in pixels. ARGB_8888 lets the corners stay transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return output
    }

    /***
     * 图片高度不足时在顶部扩充，原图贴底绘制
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val result =
            Bitmap.createBitmap(
                bitmap.width,
                height,
                Bitmap.Config.RGB_565
            )
        val canvas = Canvas(result)
        // The image is drawn at y = height - bitmap.height, so it sits at the bottom. For example,
        // a 100px-tall bitmap with height 150 lands at y 50. A smaller height cuts off the top of
        // the original.
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return result
    }


}
