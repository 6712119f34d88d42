/*
 * Fits drawable resources to an ImageView and builds modified copies of bitmaps, with no shared
 * state. The two fitting methods decode the resource, compare its width-to-height ratio with the
 * view's, cut a region of the view's ratio and scale it in one createBitmap call, and fall back to
 * the whole image on failure. setBitmapDrawable needs the view already measured, while setBitmap
 * waits for layout with post.
 */
package com.zaldanor.android.guide.memo26918.utils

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

object VIP26918ImageUtil {
    // 裁剪圆角
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // Returns a new bitmap and only reads from the source; index is used for both corner
        // radii.
        val bitmap: Bitmap = Bitmap.createBitmap(
            mBitmap.width, mBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val mCanvas: Canvas = Canvas(bitmap)
        mCanvas.drawARGB(0, 0, 0, 0)
        val paint: Paint = Paint()
        paint.isAntiAlias = true
        val rect: Rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF: RectF = RectF(rect);

        mCanvas.drawRoundRect(rectF, index, index, paint)

        // SRC_IN keeps source pixels only where the rounded rectangle is already painted, so the
        // corners stay transparent; the shape must be drawn before this step.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        mCanvas.drawBitmap(mBitmap, rect, rect, paint)
        return bitmap
    }

    // 设置bitmap
    fun setBitmapDrawable(image: ImageView, id: Int) {
        // Uses the view's current size: before layout 0/0 gives NaN, both ratio tests are false
        // and nothing is set.
        try {
            val imageViewRatio: Float = image.width.toFloat() / image.height.toFloat()

            // 使用BitmapFactory获取图片尺寸
            var mBitmap = BitmapFactory.decodeResource(image.context.resources, id)
            var bitmapWidth: Float = mBitmap.width.toFloat()
            var bitmapHeight: Float = mBitmap.height.toFloat()

            var drawableRatio: Float = bitmapWidth / bitmapHeight
            // For a wider image, cuts a centered strip of width ratio × height and scales it by
            // viewHeight / bitmapHeight. E.g. view 300×600 (0.5) and image 1000×1000: x 250, strip
            // 500×1000, scale 0.6 gives 300×600.
            if (drawableRatio > imageViewRatio) {
                val matrix: Matrix = Matrix()
                val scale: Float = image.height.toFloat() / bitmapHeight
                matrix.postScale(scale, scale)
                image.setImageBitmap(
                    Bitmap.createBitmap(
                        mBitmap,
                        ((bitmapWidth - (imageViewRatio * bitmapHeight)) / 2).toInt(),
                        0,
                        (imageViewRatio * bitmapHeight).toInt(),
                        bitmapHeight.toInt(),
                        matrix,
                        true
                    )
                )
            } else if (drawableRatio <= imageViewRatio) {
                // For a taller image, keeps the full width from the top with height width / ratio
                // and scales by viewWidth / bitmapWidth. E.g. view 600×300 (2.0) and image
                // 1000×1000: 1000×500, scale 0.6 gives 600×300.
                val matrix: Matrix = Matrix()
                val scale: Float = image.width.toFloat() / bitmapWidth
                matrix.postScale(scale, scale)
                image.setImageBitmap(
                    Bitmap.createBitmap(
                        mBitmap, 0, 0, bitmapWidth.toInt(),
                        (bitmapWidth / imageViewRatio).toInt(), matrix, true
                    )
                )
            }
        } catch (error: OutOfMemoryError) {
            // On out-of-memory nothing is set, so the view keeps its previous image.
            System.gc()
        } catch (e: Exception) {
            // Other failures, such as a null decode or a zero-sized crop, show the whole uncropped
            // image.
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * Keeps the source's width, uses the given height and draws the source flush to the bottom at
     * y = height − source height. Height 500 with a 300-tall source leaves the top 200 rows
     * undrawn, and a smaller height cuts off the source's top. RGB_565 drops transparency.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val newBitmap: Bitmap = Bitmap.createBitmap(
            bitmap.width, height,
            Bitmap.Config.RGB_565
        )
        val canvas: Canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, 0F, (height - bitmap.height).toFloat(), null)
        return newBitmap
    }

    // 视图布局完成后按视图宽高比缩放并裁剪图片
    fun setBitmap(image: ImageView, id: Int) {
        // Does the same fit as setBitmapDrawable, but after layout. A wider image keeps its left
        // strip from x 0 rather than the centre, and failures also switch the view to CENTER_CROP.
        try {
            // The outer try only covers the post call. Exceptions thrown inside the posted block run
            // later, so the block has its own CENTER_CROP fallback.
            image.post {
                try {
                val imageViewRatio: Float = image.width.toFloat() / image.height.toFloat()
                // 使用BitmapFactory获取图片尺寸
                var mBitmap = BitmapFactory.decodeResource(image.context.resources, id)
                var bitmapWidth: Float = mBitmap.width.toFloat()
                var bitmapHeight: Float = mBitmap.height.toFloat()

                var drawableRatio: Float = bitmapWidth / bitmapHeight
                if (drawableRatio > imageViewRatio) {
                    val matrix: Matrix = Matrix()
                    val scale: Float = image.height.toFloat() / bitmapHeight
                    matrix.postScale(scale, scale)
                    image.setImageBitmap(
                        Bitmap.createBitmap(
                            mBitmap,
                            0,
                            0,
                            (imageViewRatio * bitmapHeight).toInt(),
                            bitmapHeight.toInt(),
                            matrix,
                            true
                        )
                    )
                } else if (drawableRatio <= imageViewRatio) {
                    val matrix: Matrix = Matrix()
                    val scale: Float = image.width.toFloat() / bitmapWidth
                    matrix.postScale(scale, scale)
                    image.setImageBitmap(
                        Bitmap.createBitmap(
                            mBitmap, 0, 0, bitmapWidth.toInt(),
                            (bitmapWidth / imageViewRatio).toInt(), matrix, true
                        )
                    )
                }
                } catch (e: Exception) {
                    // An OutOfMemoryError is not an Exception, so neither catch block takes it.
                    image.scaleType = ImageView.ScaleType.CENTER_CROP
                    image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
                }
            }
        } catch (e: Exception) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }
}
