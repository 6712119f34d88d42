/*
 * Crops and scales drawable resources to fill an ImageView, and builds new bitmaps with rounded
 * corners or extra space at the top. setBitmap and setBitmapDrawable follow the same steps. They
 * compare the view's width/height ratio with the decoded bitmap's ratio, keep the side that fits
 * and crop the other side to the view's ratio. A Matrix then scales the crop to the view's size.
 * setBitmap waits for layout through post, while setBitmapDrawable runs at once and so needs a
 * view that already has its size.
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

object VIP26675AImageUtil {
    fun setBitmap(image: ImageView, id: Int) {
        // Posting runs the block after pending layout, so width and height hold the measured size
        // instead of 0 on a freshly inflated view.
        image.post {
            try {
                //拿到imageView的宽高比
                val i_wh = image.width.toFloat() / image.height
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val b_wh = bitmap.width.toFloat() / bitmap.height
                // Wider bitmap: scale by height and keep a left-aligned strip at the view's ratio.
                // For example, a 100x200 view (ratio 0.5) and a 400x400 bitmap give scale 0.5, a
                // 200x400 crop and a 100x200 result.
                if (b_wh > i_wh) {
                    val matrix = Matrix()
                    //求出缩放比例
                    matrix.postScale(image.height / (bitmap.height.toFloat()), image.height / (bitmap.height.toFloat()))
                    val create = Bitmap.createBitmap(bitmap, 0, 0, (bitmap.height.toFloat()*i_wh).toInt(),
                        bitmap.height, matrix, true)
                    image.setImageBitmap(create)
                } else if (b_wh <= i_wh){
                    // Taller or equal bitmap: scale by width and keep a strip at the top. A
                    // 200x100 view (ratio 2) and a 400x400 bitmap give scale 0.5, a 400x200 crop
                    // and a 200x100 result.
                    val matrix = Matrix()
                    //求出缩放比例
                    matrix.postScale(image.width / (bitmap.width.toFloat()), image.width / (bitmap.width.toFloat()))
                    val create = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
                        (bitmap.width.toFloat() / i_wh).toInt(), matrix, true)
                    image.setImageBitmap(create)
                }
            } catch (e: Exception) {
                // Any exception from decoding or cropping, such as a crop size that rounds to 0,
                // shows the whole resource center-cropped instead.
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
            }
        }
    }

    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            //拿到imageView的宽高比
            val i_wh = image.width.toFloat() / image.height
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val b_wh = bitmap.width.toFloat() / bitmap.height
            if (b_wh > i_wh) {
                val matrix = Matrix()
                //求出缩放比例
                matrix.postScale(image.height / (bitmap.height.toFloat()), image.height / (bitmap.height.toFloat()))
                // Unlike setBitmap, the strip is centered: a 400x400 bitmap with view ratio 0.5
                // gives a crop starting at x = (400 - 200) / 2 = 100.
                val create = Bitmap.createBitmap(bitmap, ((bitmap.width.toFloat()-bitmap.height.toFloat()*i_wh)/2).toInt(), 0,
                    (bitmap.height.toFloat()*i_wh).toInt(), bitmap.height.toFloat().toInt(), matrix, true)
                image.setImageBitmap(create)
            } else if (b_wh <= i_wh) {
                val matrix = Matrix()
                //求出缩放比例
                matrix.postScale(image.width / (bitmap.width.toFloat()), image.width / (bitmap.width.toFloat()))
                val create = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width.toFloat().toInt(),
                    (bitmap.width.toFloat() / i_wh).toInt(), matrix, true)
                image.setImageBitmap(create)
            }
        }catch (e: OutOfMemoryError) {
            // On out-of-memory the code only requests a collection and leaves the image unchanged.
            System.gc()
        } catch (e: Exception) {
            // Other failures show the full resource and keep the view's current scaleType.
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * 设置图片为圆角，这里是直角
     *
     * @param mBitmap  bitmap对象
     * @param index  圆角的弧度
     * @return 圆角图片
     */
    fun setRoundBitmap(mBitmap:Bitmap,index:Float):Bitmap{
        val output = Bitmap.createBitmap(mBitmap.width, mBitmap.height,
            Bitmap.Config.RGB_565)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.setAntiAlias(true)
        val rect = Rect(0, 0, mBitmap.width,mBitmap.height )
        val rectF = RectF(rect)

        canvas.drawARGB(0, 0, 0, 0)
        // index serves as both corner radii.
        canvas.drawRoundRect(rectF,index,index, paint)

        // The rectangle has to be drawn first, because SRC_IN combines the source with the pixels
        // already in output.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(mBitmap, rect, rect, paint)

        return output

    }
    /**
     * 创建新的bitmap对象
     * @param height 新bitmap的高度，原图贴底绘制
     */
    fun addBitmap(bitmap: Bitmap,height:Int):Bitmap {
        val newbit = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(newbit)
        // The top offset lines up the bottom edges. A source 100 tall in height 150 is drawn at
        // y=50; height 80 gives y=-20, which cuts off the source's top 20 rows.
        canvas.drawBitmap(bitmap,0f, (height-bitmap.height).toFloat(),null);
        return newbit
    }
}
