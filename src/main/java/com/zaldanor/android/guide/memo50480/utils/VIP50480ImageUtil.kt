/*
 * Fits a drawable resource into an ImageView by scaling and cropping it to the view's aspect
 * ratio, and offers two helpers that reshape an existing Bitmap. setBitmap waits for layout with
 * post, while setBitmapDrawable reads the view size at once, so it must run after layout, as the
 * custom image view does from onDraw. Both compare the bitmap and view width-to-height ratios,
 * crop a source region with the view's ratio, and scale it with a matrix to the view size.
 */
package com.zaldanor.android.guide.memo50480.utils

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

object VIP50480ImageUtil {

    fun setBitmap(image: ImageView, id: Int) {
        image.post {
            try {
                val width: Int = image.width
                val height: Int = image.height // 得到你的 imageView 的宽和高
                // Width-to-height ratio of the view. If both sides are zero it is NaN, neither
                // branch below matches and the image is left unchanged.
                val v_rate = width.toFloat() / height
                val bmp = BitmapFactory.decodeResource(image.context.resources, id)
                val bmp_width = bmp.width.toFloat()
                val bmp_height = bmp.height.toFloat()
                val mrate = bmp_width / bmp_height

                // The bitmap is relatively wider, so it keeps its full height, crops a width of
                // bmp_height * v_rate and scales by view height / bitmap height. E.g. view
                // 200x100, bitmap 1000x200: scale 0.5, crop 400x200 from the left edge, result
                // 200x100.
                if (mrate > v_rate) {//说明bmp_width较大，需要截短
                    val matrix = Matrix() //这里主要作用是宽高缩放使用
                    matrix.postScale(height / bmp_height, height / bmp_height)
                    image.setImageBitmap(
                        Bitmap.createBitmap(
                            bmp,
                            0,
                            0,
                            (bmp_height * v_rate).toInt(),
                            bmp_height.toInt(),
                            matrix,
                            true
                        )
                    )

                } else if (mrate <= v_rate) {//说明bmp_width较小
                    // The bitmap is relatively taller or equal, so it keeps its full width, crops
                    // a height of bmp_width / v_rate from the top and scales by view width /
                    // bitmap width. E.g. view 100x100, bitmap 200x400: crop 200x200, scale 0.5,
                    // result 100x100.
                    val matrix = Matrix() //这里主要作用是宽缩放使用
                    matrix.postScale(width / bmp_width, width / bmp_width)
                    image.setImageBitmap(
                        Bitmap.createBitmap(
                            bmp,
                            0,
                            0,
                            bmp_width.toInt(),
                            (bmp_width / v_rate).toInt(),
                            matrix,
                            true
                        )
                    )
                }

            } catch (e: java.lang.Exception) {
                // The fallback shows the full resource and lets CENTER_CROP do the fitting
                // instead.
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(
                    BitmapFactory.decodeResource(image.context.resources, id)
                )
            }
        }
    }

    /**
     * 保证图片等比缩放
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val width: Int = image.width
            val height: Int = image.height // 得到你的 imageView 的宽和高
            val v_rate = width.toFloat() / height
            val bmp = BitmapFactory.decodeResource(image.context.resources, id)
            val bmp_width = bmp.width.toFloat()
            val bmp_height = bmp.height.toFloat()
            val mrate = bmp_width / bmp_height

            if (mrate > v_rate) {//说明bmp_width较大，需要截短
                val matrix = Matrix() //这里主要作用是宽高缩放使用
                matrix.postScale(
                    height / bmp_height,
                    height / bmp_height
                )
                // This is the same crop as setBitmap, except that the x offset centers it
                // horizontally: a 1000-wide bitmap cropped to 400 starts at x = (1000 - 400) / 2 =
                // 300.
                image.setImageBitmap(
                    Bitmap.createBitmap(
                        bmp,
                        ((bmp_width - bmp_height * v_rate) / 2).toInt(),
                        0,
                        (bmp_height * v_rate).toInt(),
                        bmp_height.toInt(),
                        matrix,
                        true
                    )
                )

            } else if (mrate <= v_rate) {//说明bmp_width较小
                val matrix = Matrix() //这里主要作用是宽缩放使用
                matrix.postScale(
                    width / bmp_width,
                    width / bmp_width
                )
                image.setImageBitmap(
                    Bitmap.createBitmap(
                        bmp,
                        0,
                        0,
                        bmp_width.toInt(),
                        (bmp_width / v_rate).toInt(),
                        matrix,
                        true
                    )
                )
            }
        } catch (e: OutOfMemoryError) {
            // On out-of-memory the view keeps whatever image it had; only a collection is
            // requested.
            System.gc()
        } catch (e: java.lang.Exception) {
            // Other failures show the resource unscaled, with the view's current scale type.
            image.setImageBitmap(
                BitmapFactory.decodeResource(image.context.resources, id)
            )
        }
    }

    /**
     * Returns a copy of mBitmap whose corners are rounded with radius index on both axes; the
     * input bitmap is only read.
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val output = Bitmap.createBitmap(
            mBitmap.width,
            mBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val src = Rect(0, 0, mBitmap.width, mBitmap.height)

        val rect = RectF(src)

        canvas.drawARGB(0, 0, 0, 0)
        // The rounded rectangle acts as the mask. With SRC_IN, the next draw keeps source pixels
        // only where this shape was painted, so the corners stay transparent from the cleared
        // ARGB_8888 background.
        canvas.drawRoundRect(rect, index, index, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, src, src, paint)
        return output
    }


    /**
     * Returns a new bitmap of the given height with the source drawn against its bottom edge. E.g.
     * a 100-tall bitmap with height 150 is drawn at y = 50, while a smaller height cuts off the
     * source's top. The RGB_565 result has no alpha channel.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val add = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(add)
        canvas.drawBitmap(bitmap, 0.0f, (height - bitmap.height).toFloat(), null)
        return add
    }

}
