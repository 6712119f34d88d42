package com.zaldanor.android.guide.memo25372.utils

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

object VIP25372ImageUtil {
    /**
     * Deskripsi: skalakan dan potong gambar agar sesuai rasio aspek ImageView,
     * dijalankan setelah ImageView diukur
     */
    fun setBitmap(image: ImageView, id: Int) {
        // This catch only covers scheduling the post. The posted block runs later, outside this
        // try.
        try {
            // Posting defers the work until after layout. Before that, width and height are 0.
            image.post {
                try {
                val ivWidth = image.width // Dapatkan lebar ImageView dari layar
                val ivHeight = image.height // Dapatkan tinggi ImageView dari layar
                // Float division: a zero height gives Infinity, and a zero-sized view gives NaN.
                val ivRatio = ivWidth.toFloat() / ivHeight
                var bitmap: Bitmap = BitmapFactory.decodeResource(image.context.resources, id)
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()
                val bitmapRatio = bitmapWidth / bitmapHeight
                // If either ratio is NaN, neither branch matches and no image is set. For a
                // 2000x1000 bitmap in a 500x500 view, the crop is 1000x1000 from x=0, and the 0.5
                // scale gives 500x500.
                if (bitmapRatio > ivRatio) {
                    //bitmap lebih lebar: skala mengikuti tinggi, potong dari kiri
                    val matrix = Matrix()
                    matrix.postScale(ivHeight / bitmapHeight, ivHeight / bitmapHeight)
                    bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        (bitmapHeight * ivRatio).toInt(),
                        bitmapHeight.toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap)
                } else if (bitmapRatio <= ivRatio) {
                    //bitmap lebih tinggi: skala mengikuti lebar, potong dari atas
                    val matrix = Matrix()
                    matrix.postScale(ivWidth / bitmapWidth, ivWidth / bitmapWidth)
                    // For a 1000x2000 bitmap in a 500x500 view, the top 1000x1000 is kept and
                    // scaled by 0.5.
                    bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmapWidth.toInt(),
                        (bitmapWidth / ivRatio).toInt(),
                        matrix,
                        true
                    )
                    image.setImageBitmap(bitmap)
                }
                } catch (e: Exception) {
                    image.scaleType = ImageView.ScaleType.CENTER_CROP
                    image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
                }
            }
        } catch (e: Exception) {
            // The fallback shows the full decoded resource and lets CENTER_CROP fit it.
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }

    /**
     * Deskripsi: skalakan dan potong gambar agar sesuai rasio aspek ImageView
     */
    fun setBitmapDrawable(image: ImageView, id: Int) {
        try {
            // This reads the size immediately, so it must be called after the view is measured.
            val ivWidth = image.width // Dapatkan lebar ImageView dari layar
            val ivHeight = image.height // Dapatkan tinggi ImageView dari layar
            val ivRatio = ivWidth.toFloat() / ivHeight
            var bitmap: Bitmap = BitmapFactory.decodeResource(image.context.resources, id)
            val bitmapWidth = bitmap.width.toFloat()
            val bitmapHeight = bitmap.height.toFloat()
            val bitmapRatio = bitmapWidth / bitmapHeight
            if (bitmapRatio > ivRatio) {
                //bitmap lebih lebar: skala mengikuti tinggi, potong dari tengah
                val matrix = Matrix()
                matrix.postScale(ivHeight / bitmapHeight, ivHeight / bitmapHeight)
                // The crop starts at (bitmapWidth - bitmapHeight * ivRatio) / 2. For 2000x1000
                // into a square, that is x=500, keeping the middle 1000 columns.
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    ((bitmapWidth - bitmapHeight * ivRatio) / 2).toInt(),
                    0,
                    (bitmapHeight * ivRatio).toInt(),
                    bitmapHeight.toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(bitmap)
            } else if (bitmapRatio <= ivRatio) {
                //bitmap lebih tinggi: skala mengikuti lebar, potong dari atas
                val matrix = Matrix()
                matrix.postScale(ivWidth / bitmapWidth, ivWidth / bitmapWidth)
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmapWidth.toInt(),
                    (bitmapWidth / ivRatio).toInt(),
                    matrix,
                    true
                )
                image.setImageBitmap(bitmap)
            }
        } catch (e: OutOfMemoryError) {
            // After an OutOfMemoryError, no image is set; garbage collection is only requested.
            System.gc()
        } catch (e: Exception) {
            image.setImageBitmap(BitmapFactory.decodeResource(image.context.resources, id))
        }
    }


    /**
     * Deskripsi: Implementasi inti sudut bulat
     *
     * @param mBitmap
     * @param index   radius sudut bulat
     */
    fun setRoundBitmap(mBitmap: Bitmap, index: Float): Bitmap {
        // The output has the same size as the input.
        val output: Bitmap =
            Bitmap.createBitmap(mBitmap.width, mBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, mBitmap.width, mBitmap.height)
        val rectF = RectF(rect)
        canvas.drawARGB(0, 0, 0, 0)
        // index is used as both the x and the y corner radius, in bitmap pixels.
        canvas.drawRoundRect(rectF, index, index, paint)
        paint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mBitmap, rect, rect, paint)
        return output
    }


    /**
     * Deskripsi: Gambar bitmap di bagian bawah bitmap baru dengan tinggi yang diberikan
     *
     * @param bitmap bitmap yang digambar
     * @param height tinggi bitmap hasil
     */
    fun addBitmap(bitmap: Bitmap, height: Int): Bitmap {
        // The bitmap is drawn bottom-aligned. For a 100-tall bitmap and height 150, it lands at
        // y=50 and rows 0–49 keep the new bitmap's initial pixels. With height 80, y is -20 and
        // the top 20 rows are cut off.
        val result = Bitmap.createBitmap(bitmap.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(result)
        //penentuan posisi kedua lapisan
        canvas.drawBitmap(bitmap, 0f, (height - bitmap.height).toFloat(), null)
        return result
    }

}
