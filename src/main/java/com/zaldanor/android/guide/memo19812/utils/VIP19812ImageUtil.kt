/*
 * Crops resource images to an ImageView's aspect ratio, rounds bitmap corners and pads bitmaps at
 * the top. Both crop methods compare the view's width/height ratio with the decoded bitmap's
 * ratio. They cut the bitmap to the view's ratio and scale it in one createBitmap call, and show
 * the whole image when something throws. setBitmap waits for layout through post, while
 * setBitmapDrawable runs at once and needs a view that already has its size.
 */
package com.zaldanor.android.guide.memo19812.utils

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

object VIP19812ImageUtil {

    /**
     * Posting defers the work until queued layout has run, so getWidth and getHeight are not still
     * zero when the ratio is taken.
     */
    fun setBitmap(image: ImageView, id: Int) {
        image.post {
            try {
                // Example: a 1080x1920 view gives 0.5625, and a 2000x2000 bitmap has ratio 1.0, so
                // the bitmap counts as wider and takes the first branch.
                val scaleW = (image.getWidth().toFloat()) / (image.getHeight().toFloat())
                val bitmap =
                    BitmapFactory.decodeResource(image.getContext().getResources(), id);
                val scale = bitmap.getWidth().toFloat() / bitmap.getHeight().toFloat()
                if (scale > scaleW) {
                    // Wider bitmap: the full height is kept and the width is cut from the left
                    // edge to height*scaleW, then scaled by viewHeight/bitmapHeight. The example
                    // gives 1125x2000 times 0.96, about 1080x1920.
                    Matrix().apply {
                        postScale(
                            image.getHeight() / bitmap.getHeight().toFloat(),
                            image.getHeight() / bitmap.getHeight().toFloat()
                        )
                        image.setImageBitmap(
                            Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                (bitmap.getHeight().toFloat() * scaleW).toInt(),
                                bitmap.getHeight(),
                                this,
                                true
                            )
                        )
                    }

                } else if (scale <= scaleW) {
                    // Narrower or equal ratio: the full width is kept, the height is cut from the
                    // top to width/scaleW, and the result is scaled by viewWidth/bitmapWidth.
                    Matrix().apply {
                        postScale(
                            image.getWidth() / bitmap.getWidth().toFloat(),
                            image.getWidth() / bitmap.getWidth().toFloat()
                        )
                        image.setImageBitmap(
                            Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.getWidth(),
                                (bitmap.getWidth() / scaleW).toInt(),
                                this,
                                true
                            )
                        )
                    }

                }
            } catch (e: java.lang.Exception) {
            // Any exception in the crop path shows the whole image and lets CENTER_CROP do the
            // cropping instead.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP)
            image.setImageBitmap(
                BitmapFactory.decodeResource(
                    image.getContext().getResources(),
                    id
                )
            )
            }
        }
    }

    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            val scaleW = (image.getWidth().toFloat()) / (image.getHeight().toFloat())
            val bitmap =
                BitmapFactory.decodeResource(image.getContext().getResources(), id);
            val scale = bitmap.getWidth().toFloat() / bitmap.getHeight().toFloat()
            if (scale > scaleW) {
                Matrix().apply {
                    postScale(
                        image.getHeight() / bitmap.getHeight().toFloat(),
                        image.getHeight() / bitmap.getHeight().toFloat()
                    )
                    // Unlike setBitmap, the wide case crops the middle: in the example x = (2000 -
                    // 1125) / 2 = 437, keeping columns 437 to 1562.
                    image.setImageBitmap(
                        Bitmap.createBitmap(
                            bitmap,
                            ((bitmap.getWidth() - bitmap.getHeight() * scaleW) / 2).toInt(),
                            0,
                            (bitmap.getHeight().toFloat() * scaleW).toInt(),
                            bitmap.getHeight(),
                            this,
                            true
                        )
                    )
                }

            } else if (scale <= scaleW) {
                Matrix().apply {
                    postScale(
                        image.getWidth() / bitmap.getWidth().toFloat(),
                        image.getWidth() / bitmap.getWidth().toFloat()
                    )
                    image.setImageBitmap(
                        Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            (bitmap.getWidth() / scaleW).toInt(),
                            this,
                            true
                        )
                    )
                }

            }
        } catch (e: OutOfMemoryError) {
            // On out of memory no bitmap is set, so the view keeps its previous image.
            System.gc()
        } catch (e: java.lang.Exception) {
            // This fallback keeps the view's current scale type, unlike the one in setBitmap.
            image.setImageBitmap(
                BitmapFactory.decodeResource(
                    image.getContext().getResources(),
                    id
                )
            )
        }
    }

    /**
     * Returns a new ARGB_8888 copy whose corners, outside a rounded rectangle of radius index, are
     * transparent; the input bitmap is only read.
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        var newbm = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(newbm)
        var paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index, paint)
        // The opaque rounded rect drawn on the cleared canvas acts as the mask, and SRC_IN keeps
        // bitmap pixels only where that mask has alpha.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return newbm
    }

    /**
     * Draws the bitmap flush with the bottom of a new RGB_565 bitmap of the given height. For
     * example, height 150 and a 100-high bitmap put it at y = 50. A smaller height gives a
     * negative offset that clips the top rows, and the result has no alpha channel.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val size = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.RGB_565)
        val canvas = Canvas(size)
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.getHeight()).toFloat(), null)
        return size
    }
}
