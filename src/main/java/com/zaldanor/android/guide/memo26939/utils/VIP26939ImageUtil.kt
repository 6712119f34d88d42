/*
 * Fits a drawable resource into an ImageView by scaling and cropping it to the view's aspect
 * ratio, and also rounds or pads a Bitmap. The two fitting methods compare the image's
 * width/height ratio with the view's. They scale so that the image's relatively shorter side
 * matches the view, then cut out a region with the view's shape. setBitmap waits for layout and
 * crops from the left or top edge; setBitmapDrawable runs at once and centres the horizontal crop.
 */
package com.zaldanor.android.guide.memo26939.utils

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

object VIP26939ImageUtil
{
    /**
     * 调整Bitmap大小
     */
    fun setBitmap(image: ImageView, id: Int)
    {
        // Deferred with post so the ImageView has been measured before its width and height are
        // read; the whole body, including the fallback, runs later on the view's message queue.
        image.post {
            try
            {
                val aspectRatio = image.width.toFloat() / image.height  //ImageView的宽高比
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val bitmapRatio = bitmap.width.toFloat() / bitmap.height    //图片的宽高比
                // Example: a 300x200 view (ratio 1.5) with an 800x400 image (ratio 2.0) takes this
                // branch, scales by 200/400 = 0.5 and crops 400*1.5 = 600 source pixels wide,
                // giving 300x200.
                if (bitmapRatio > aspectRatio)            //以高为基准，等比例缩放图片
                {

                    val matrix = Matrix()
                    matrix.postScale(
                        image.height / bitmap.height.toFloat(),
                        image.height / bitmap.height.toFloat()
                    )   //缩放后的图片高为iv的高，宽相应增大
                    val img = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        (bitmap.height * aspectRatio).toInt(),
                        bitmap.height,
                        matrix,
                        true
                    )       //从左侧截取与iv同比例的部分
                    image.setImageBitmap(img)
                } else if (bitmapRatio <= aspectRatio)      //以宽为基准，等比例缩放图片
                {
                    val matrix = Matrix()
                    matrix.postScale(
                        image.width / bitmap.width.toFloat(),
                        image.width / bitmap.width.toFloat()
                    ) //缩放后的图片宽为iv的宽，高会相应增大
                    // For a 400x400 image in the same 300x200 view, the scale is 300/400 = 0.75
                    // and the crop keeps 400/1.5 = 266 rows from the top, giving about 300x200.
                    val img = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        (bitmap.width / aspectRatio).toInt(),
                        matrix,
                        true
                    )
                    //从顶部截取图片，高度为图片的宽度除以imageview的宽高比
                    image.setImageBitmap(img)
                }
            } catch (e: Exception)
            {
                // Any failure in decoding or cropping shows the whole image and lets CENTER_CROP
                // do the fitting instead.
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
            }
        }
    }


    /**
     * 按ImageView比例裁剪并设置图片
     */
    fun setBitmapDrawable(image: ImageView, id: Int)
    {
        // Reads the view's size at the moment of the call, so the view must already be laid out.
        try
        {
            val aspectRatio = image.width.toFloat() / image.height
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val bitmapRatio = bitmap.width.toFloat() / bitmap.height
            when
            {
                bitmapRatio > aspectRatio ->
                {
                    val matrix = Matrix()
                    matrix.postScale(
                        image.height / bitmap.height.toFloat(),
                        image.height / bitmap.height.toFloat()
                    )
                    // The crop starts at half the surplus width, so it is centred: for the 800x400
                    // image in a 300x200 view the offset is (800-600)/2 = 100.
                    val img = Bitmap.createBitmap(
                        bitmap,
                        ((bitmap.width - bitmap.height * aspectRatio) / 2).toInt(),
                        0,
                        (bitmap.height * aspectRatio).toInt(),
                        bitmap.height,
                        matrix,
                        true
                    )
                    image.setImageBitmap(img)
                }
                bitmapRatio <= aspectRatio ->
                {
                    val matrix = Matrix()
                    matrix.postScale(
                        image.width / bitmap.width.toFloat(),
                        image.width / bitmap.width.toFloat()
                    )
                    val img = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        (bitmap.width / aspectRatio).toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(img)
                }
            }
        } catch (e: OutOfMemoryError)
        {
            // On out-of-memory only a collection is requested, and the ImageView keeps what it
            // showed before.
            System.gc()
        } catch (e: Exception)
        {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    // 修改成圆角
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap
    {
        // Draws an antialiased rounded rectangle with corner radius index on a transparent
        // ARGB_8888 canvas, then draws the bitmap with SRC_IN so only pixels inside that shape
        // remain and the corners stay transparent.
        val output = Bitmap.createBitmap(mBitmap.width,
            mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val src = Rect(0, 0, mBitmap.width,
            mBitmap.height)
        val rectF = RectF(src)
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, index, index,
            paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, src, src, paint)
        return output
    }

    // 将图片放在底部，顶部补足到指定高度
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap
    {
        // The result is RGB_565 and has no alpha; the source's bottom edge sits on the new
        // bitmap's bottom, and if height is smaller than the source the negative offset cuts off
        // the source's top.
        val bitmap1 = Bitmap.createBitmap(bitmap.width,height,  Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap1)
        canvas.drawBitmap(bitmap,  0f, (height -bitmap.height).toFloat(), null)
        return bitmap1
    }
}
