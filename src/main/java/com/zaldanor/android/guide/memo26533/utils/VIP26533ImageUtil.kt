/*
 * Fits drawable resources into ImageViews by scaling and cropping the decoded bitmap to the view's
 * width-to-height ratio, and offers two bitmap helpers. setBitmap and setBitmapDrawable share the
 * same logic: compare the two ratios, scale so the limiting side matches, then cut the other side
 * down. setBitmap defers the work with post, while setBitmapDrawable reads the view size at once
 * and needs a measured view. If anything throws, both show the plain decoded bitmap.
 * setRoundBitmap and addBitmap each return a new bitmap and do not draw on their input.
 */
package com.zaldanor.android.guide.memo26533.utils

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

object VIP26533ImageUtil {
    fun setBitmap(image: ImageView, id: Int) {
            // Deferring through post lets a pending layout pass give the view its size before
            // width and height are read.
            image.post {
            try {
                val widthAndHeight =
                    image.width.toFloat() / image.height.toFloat()
                val bitmap = BitmapFactory.decodeResource(
                    image.context.resources,
                    id
                )
                val widthAndHeightBitmap =
                    bitmap.width.toFloat() / bitmap.height.toFloat()
                // Bitmap wider than the view: scale so the heights match and keep the left part.
                // Example: view 1000x500 (ratio 2) and bitmap 3000x1000 (ratio 3) give scale 0.5
                // and a 2000x1000 crop from x=0, which ends up 1000x500.
                if (widthAndHeightBitmap > widthAndHeight) {
                    val matrix1 = Matrix()
                    matrix1.postScale(
                        image.height / bitmap.height
                            .toFloat(), image.height / bitmap.height
                            .toFloat()
                    )
                    val bmp1 = Bitmap.createBitmap(
                        bitmap, 0, 0,
                        (bitmap.height * widthAndHeight).toInt(), bitmap
                            .height, matrix1, true
                    )
                    image.setImageBitmap(bmp1)
                } else if (widthAndHeightBitmap <= widthAndHeight) {
                    val matrix1 = Matrix()
                    matrix1.postScale(
                        image.width / bitmap.width.toFloat(),
                        image.width / bitmap.width.toFloat()
                    )
                    val bmp1 = Bitmap
                        .createBitmap(
                            bitmap, 0, 0, bitmap.width, (bitmap.width / widthAndHeight)
                                .toInt(), matrix1, true
                        )
                    image.setImageBitmap(bmp1)
                }
        } catch (e: Exception) {
            // Any exception, such as createBitmap rejecting a crop size of zero or one beyond the
            // bitmap, falls back to the uncropped image shown with CENTER_CROP.
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val bitmap = BitmapFactory.decodeResource(
                image.context.resources,
                id
            )
            image.setImageBitmap(bitmap)
        }
            }
    }
    /**
     * Same scale-and-crop as setBitmap but run immediately, so the view must already be measured,
     * and in the wide case the crop is centred horizontally instead of taken from the left.
     */
    fun setBitmapDrawable(image:ImageView,id:Int){
        try {
            val widthAndHeight =
                image.width.toFloat() / image.height.toFloat()
            val bitmap = BitmapFactory.decodeResource(
                image.context.resources,
                id
            )
            val widthAndHeightBitmap =
                bitmap.width.toFloat() / bitmap.height.toFloat()
            if (widthAndHeightBitmap > widthAndHeight) {
                val matrix1 = Matrix()
                matrix1.postScale(
                    image.height / bitmap.height
                        .toFloat(), image.height / bitmap.height
                        .toFloat()
                )
                // The x offset centres the crop: a 3000x1000 bitmap for a 2:1 view gives (3000 -
                // 2000) / 2 = 500, keeping columns 500 to 2500.
                val bmp1 = Bitmap.createBitmap(
                    bitmap, ((bitmap.width - bitmap.height * widthAndHeight) / 2).toInt(), 0,
                    (bitmap.height * widthAndHeight).toInt(), bitmap
                        .height, matrix1, true
                )
                image.setImageBitmap(bmp1)
            } else if (widthAndHeightBitmap <= widthAndHeight) {
                val matrix1 = Matrix()
                matrix1.postScale(
                    image.width / bitmap.width.toFloat(),
                    image.width / bitmap.width.toFloat()
                )
                val bmp1 = Bitmap
                    .createBitmap(
                        bitmap, 0, 0, bitmap.width, (bitmap.width / widthAndHeight)
                            .toInt(), matrix1, true
                    )
                image.setImageBitmap(bmp1)
            }
        } catch (e: OutOfMemoryError) {
            // Out of memory only requests a garbage collection; the error is not rethrown and the
            // view keeps whatever image it had.
            System.gc()
        }catch (e: Exception) {
            // Unlike setBitmap, this fallback leaves the view's current scaleType unchanged.
            val bitmap = BitmapFactory.decodeResource(
                image.context.resources,
                id
            )
            image.setImageBitmap(bitmap)
        }
    }
    /**
     * @param mBitmap 需要处理的bitmap
     * @param index 圆角参数
     * @return 圆角处理的Bitmap
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        val width = mBitmap.width
        val height = mBitmap.height
        val mConf = Bitmap.Config.ARGB_8888
        // A fresh ARGB_8888 bitmap is needed so the cut corners can be transparent.
        val mOutBitmap = Bitmap.createBitmap(width, height, mConf)
        val mCanvas = Canvas(mOutBitmap)
        val mPaint = Paint()
        mPaint.isAntiAlias = true
        val mSrcRect = Rect(0, 0, width, height)
        val mDestRectF = RectF(mSrcRect)
        mCanvas.drawARGB(0, 0, 0, 0)
        // The rounded rectangle acts as a mask; index is used as both the x and y corner radius in
        // pixels.
        mCanvas.drawRoundRect(mDestRectF, index, index, mPaint)
        // SRC_IN keeps source pixels only where the mask was drawn, so everything outside the
        // rounded shape stays transparent.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        mCanvas.drawBitmap(mBitmap, mSrcRect, mSrcRect, mPaint)
        return mOutBitmap
    }

    /**
     * 将原Bitmap绘制在指定高度的新Bitmap底部
     * @param bitmap 原Bitmap
     * @param height 新Bitmap的高度
     * @return 附加成功的Bitmap
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        // RGB_565 has no alpha channel, so any transparency in the source is lost.
        val result = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(result)
        // The offset aligns the source with the bottom edge: a 100-pixel-high bitmap with height
        // 150 starts at y=50; a height smaller than the source gives a negative offset and clips
        // its top.
        canvas.drawBitmap(bitmap, 0.0f, (height - bitmap.height).toFloat(), null)
        return result
    }

}
