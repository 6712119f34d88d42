/*
 * Fits drawable resources into an ImageView by scaling and cropping them to the view's aspect
 * ratio. It also builds derived bitmaps, one with rounded corners and one with extra space at the
 * top. setBitmap and setBitmapDrawable follow one path: decode the resource, compare its
 * width/height ratio with the view's, scale so the matching side equals the view's side, crop the
 * other side, then call setImageBitmap. The object holds no state.
 */
package com.zaldanor.android.guide.memo26324.utils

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

object VIP26324ImageUtil {
    /**
     * 处理图片显示
     * 要用到setImageBitmap就要考虑到及时释放
     */
    fun setBitmap(image: ImageView, id: Int) {
        // Posting defers the work until the view has been measured, so width and height are
        // laid-out values rather than zeros.
        image.post {
            try {
                val viewRatio = image.width / image.height.toFloat()
                val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()
                // 拿到图片的宽和高
                val bitmapRatio = bitmapWidth / bitmapHeight
                // Wider than the view keeps full height and cuts width from the left. Example:
                // view 300x200 (ratio 1.5), bitmap 1000x500 (ratio 2.0): scaleY 0.4, crop 750x500,
                // result 300x200.
                if (bitmapRatio > viewRatio) { // 图片太宽
                    val matrix = Matrix() //创建操作图片用的 Matrix 对象
                    val scaleY = image.height / bitmapHeight
                    matrix.postScale(scaleY, scaleY)
                    // 计算缩放比例
                    val cutWidth = (bitmapHeight * viewRatio).toInt()
                    val cutHeight = bitmapHeight.toInt()
                    // 计算裁剪的宽高
                    val cutBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, cutWidth, cutHeight, matrix, true)
                    // 裁剪图片
                    image.setImageBitmap(cutBitmap)
                } else if (bitmapRatio <= viewRatio) { // 图片太长
                    // Taller than the view keeps full width and cuts height from the top. Example:
                    // view 300x200, bitmap 600x800 (ratio 0.75): scaleX 0.5, crop 600x400, result
                    // 300x200.
                    val matrix = Matrix()
                    val scaleX = image.width / bitmapWidth
                    matrix.postScale(scaleX, scaleX)
                    // 计算缩放比例
                    val cutWidth = bitmapWidth.toInt()
                    val cutHeight = (bitmapWidth / viewRatio).toInt()
                    val cutBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, cutWidth, cutHeight, matrix, true)
                    // 裁剪图片
                    image.setImageBitmap(cutBitmap)
                }
            } catch (error: Exception) {
                // On failure the whole resource is shown and CENTER_CROP does the fitting instead.
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
            }
        }
    }

    /**
     * 按控件宽高比裁剪资源图片（过宽时水平居中裁剪）后设置到 ImageView
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        // Unlike setBitmap this reads the view size immediately, so it needs a view that is
        // already laid out.
        try {
            val viewRatio = image.width / image.height.toFloat()
            val bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val bitmapWidth = bitmap.width.toFloat()
            val bitmapHeight = bitmap.height.toFloat()
            // 拿到图片的宽和高
            val bitmapRatio = bitmapWidth / bitmapHeight
            if (bitmapRatio > viewRatio) { // 图片太宽
                val matrix = Matrix() //创建操作图片用的 Matrix 对象
                // The crop starts at x = (bitmapWidth - cutWidth) / 2. For a 1000x500 bitmap in a
                // 300x200 view that is (1000 - 750) / 2 = 125, so 125 pixels are dropped on each
                // side.
                val scaleY = image.height / bitmapHeight
                matrix.postScale(scaleY, scaleY)
                // 计算缩放比例
                val cutWidth = bitmapHeight * viewRatio
                val cutHeight = bitmapHeight.toInt()
                // 计算裁剪的宽高
                val cutBitmap = Bitmap.createBitmap(
                    bitmap,
                    ((bitmapWidth - cutWidth) / 2).toInt(),
                    0,
                    cutWidth.toInt(),
                    cutHeight,
                    matrix,
                    true
                )
                // 裁剪图片
                image.setImageBitmap(cutBitmap)
            } else if (bitmapRatio <= viewRatio) { // 图片太长
                val matrix = Matrix()
                val scaleX = image.width / bitmapWidth
                matrix.postScale(scaleX, scaleX)
                // 计算缩放比例
                val cutWidth = bitmapWidth.toInt()
                val cutHeight = (bitmapWidth / viewRatio).toInt()
                val cutBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, cutWidth, cutHeight, matrix, true)
                // 裁剪图片
                image.setImageBitmap(cutBitmap)
            }
        } catch (e: OutOfMemoryError) {
            // On out-of-memory only a collection is requested, and the view keeps what it showed
            // before.
            System.gc()
        } catch (error: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap whose corners, of radius index pixels on both axes, are
     * transparent. The input bitmap is only read.
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // 创建一个空白的bitmap用于绘制圆角图片
        val outBitmap = Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        //创建一个Canvas对象进行绘制
        val canvas = Canvas(outBitmap)
        // 创建一个画笔用于描绘背景
        val paint = Paint()
        paint.isAntiAlias = true
        //创建此次的显示范围
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        //创建结束的浮点数范围，用于绘制圆角矩形区域范围
        val rectF = RectF(rect)
        //把所有背景设置为透明色
        canvas.drawARGB(0, 0, 0, 0)
        //然后在画布上画出圆角矩形区域
        canvas.drawRoundRect(rectF, index, index, paint)
        //把画笔设置为 SRC_IN 模式
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        //以圆角矩形区域为模子,将Bitmap绘制进去
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        //  返回结果 outBitmap
        return outBitmap
    }


    /**
     * Returns a bitmap with the source's width and the given height, with the source drawn
     * bottom-aligned at y = height - bitmap.height. A 100-pixel source in height 150 leaves the
     * top 50 rows uncovered. Height 80 gives y = -20, which cuts off the source's top 20 rows.
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        val newBitmap = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, 0.toFloat(), (height - bitmap.height).toFloat(), null)
        return newBitmap
    }

}
