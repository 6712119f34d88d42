/*
 * Fits drawable resources into an ImageView by scaling and cropping, and builds new bitmaps with
 * rounded corners or with the source set against the bottom of a taller canvas. The two fitting
 * methods compare the view's width/height ratio with the bitmap's. They scale so the matching side
 * fills the view, then crop the rest. setBitmap reads the view size later through post, while
 * setBitmapDrawable reads it at once. The object holds no state.
 */
package com.zaldanor.android.guide.memo26147.utils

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

object VIP26147ImageUtil {
    fun setBitmap(image: ImageView, id: Int) {
        try {
            // The block runs later from the view's message queue, so the size is read then and not
            // at call time.
            image.post(Runnable {
                try {
                val iv_Width: Int = image.width
                val iv_Height: Int = image.height
                val iv_scale: Float = iv_Width.toFloat() / iv_Height.toFloat()
                val bitmap: Bitmap = BitmapFactory.decodeResource(
                        image.context.resources,
                        id)
                val bitmapWidth: Float = bitmap.width.toFloat()
                val bitmapHeight: Float = bitmap.height.toFloat()
                val bitmapScale: Float = bitmapWidth / bitmapHeight
                // Bitmap wider than the view: 600x200 in a 200x100 view (ratios 3 and 2) scales by
                // 100/200=0.5 and crops 400x200 from the left edge, giving 200x100.
                if (bitmapScale > iv_scale) { //宽高压缩
                    val matrix: Matrix = Matrix()
                    matrix.postScale(iv_Height.toFloat() / bitmapHeight,
                            iv_Height.toFloat() / bitmapHeight)
                    val compressBitmap: Bitmap = Bitmap.createBitmap(bitmap,
                            0,
                            0,
                            (bitmapHeight * iv_scale).toInt(),
                            bitmapHeight.toInt(),
                            matrix,
                            true)
                    image.setImageBitmap(compressBitmap)
                } else if (bitmapScale <= iv_scale) { //宽高拉伸
                    // Bitmap no wider than the view's ratio: 400x400 in 200x100 scales by
                    // 200/400=0.5 and keeps the top 400x200, giving 200x100.
                    val matrix: Matrix = Matrix()
                    matrix.postScale(iv_Width.toFloat() / bitmapWidth,
                            iv_Width.toFloat() / bitmapWidth)
                    val compressBitmap: Bitmap = Bitmap.createBitmap(bitmap,
                            0,
                            0,
                            bitmapWidth.toInt(),
                            (bitmapWidth / iv_scale).toInt(),
                            matrix,
                            true)
                    image.setImageBitmap(compressBitmap)
                }
                } catch (e: Exception) {
                    // Any failure in the block falls back to the whole bitmap, cropped by the
                    // view. A zero view height is one such case: it makes the crop height 0.
                    image.scaleType = ImageView.ScaleType.CENTER_CROP
                    image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources,
                            id))
                }
            })
        } catch (e: Exception) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources,
                    id))
        }
    }

    /**
     * Same fit as setBitmap but done at once, so the view must already be measured; the wide case
     * crops the horizontal centre instead of the left edge.
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val iv_Width: Int = image.width
            val iv_Height: Int = image.height
            val iv_scale: Float = iv_Width.toFloat() / iv_Height.toFloat()
            val bitmap: Bitmap = BitmapFactory.decodeResource(
                    image.context.resources,
                    id)
            val bitmapWidth: Float = bitmap.width.toFloat()
            val bitmapHeight: Float = bitmap.height.toFloat()
            val bitmapScale: Float = bitmapWidth / bitmapHeight

            if (bitmapScale > iv_scale) { //宽高压缩
                val matrix: Matrix = Matrix()
                matrix.postScale(iv_Height.toFloat() / bitmapHeight,
                        iv_Height.toFloat() / bitmapHeight)
                // Centring offset: 600x200 in a 200x100 view keeps 400 columns starting at
                // (600-400)/2=100.
                val compressBitmap: Bitmap = Bitmap.createBitmap(bitmap,
                        ((bitmapWidth - bitmapHeight * iv_scale) / 2).toInt(),
                        0,
                        (bitmapHeight * iv_scale).toInt(),
                        bitmapHeight.toInt(),
                        matrix,
                        true)
                image.setImageBitmap(compressBitmap)
            } else if (bitmapScale <= iv_scale) { //宽高拉伸
                val matrix: Matrix = Matrix()
                matrix.postScale(iv_Width.toFloat() / bitmapWidth,
                        iv_Width.toFloat() / bitmapWidth)
                val compressBitmap: Bitmap = Bitmap.createBitmap(bitmap,
                        0,
                        0,
                        bitmapWidth.toInt(),
                        (bitmapWidth / iv_scale).toInt(),
                        matrix,
                        true)
                image.setImageBitmap(compressBitmap)
            }
        } catch (e: OutOfMemoryError) {
            // On out of memory only a collection is requested, and the view keeps its previous
            // image.
            System.gc()
        } catch (e: Exception) {
            // Unlike setBitmap's fallback, this leaves the scale type unchanged.
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources,
                    id))
        }
    }

    /**
     * 设置圆角
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // ARGB_8888 keeps the alpha that the transparent corners need; index is the radius in
        // pixels on both axes.
        val output = Bitmap.createBitmap(mBitmap.width, mBitmap.height,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.setAntiAlias(true)//抗锯齿 True if the paint should enable anti-aliasing
        //区域
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        //背景
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn. It must be set
        // after that draw, or the rectangle itself would be drawn onto the empty canvas with
        // SRC_IN and leave nothing.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        //将图片重合其上（两个图形做关联操作）
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return output
    }

    /**
     * Draws the source against the bottom edge: a 100-pixel source in height 150 starts at y=50. A
     * smaller height gives a negative offset that cuts off the source's top.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        // RGB_565 has no alpha, so source transparency is lost and the uncovered top keeps the new
        // bitmap's initial pixels.
        val newBitmap: Bitmap = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas: Canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return newBitmap
    }
}
