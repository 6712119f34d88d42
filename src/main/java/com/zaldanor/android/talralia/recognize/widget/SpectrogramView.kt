/*
 * Surface view that shrinks each incoming spectrogram byte column to its measured height and
 * queues it under a lock for a background drawing thread. surfaceCreated starts that thread, and
 * surfaceDestroyed or stopDrawing ends its loop by clearing the volatile flag. onMeasure must run
 * before draw, or viewHeight is still 0 and the queued column is empty.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlin.math.min

class SpectrogramView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    SurfaceView(context, attrs, defStyle), SurfaceHolder.Callback, Runnable {
    /**
     * Volatile so the drawing thread sees the writes made on the UI thread and leaves its loop.
     */
    @Volatile
    private var mIsDrawing = false
    private val mPaint: Paint = Paint().apply { strokeWidth = 1f }
    private val pixelsArrayList: MutableList<ByteArray> = ArrayList()
    private val lock = Object()
    private var viewWidth = 0
    private var viewHeight = 0
    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        mIsDrawing = true
        Thread(this).start()
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        mIsDrawing = false
    }

    private fun drawInternal() {}

    // Averages the source bytes into pixelCount buckets, carrying the overlapping part of a source byte into the next bucket
    private fun resizeArray(byteArray: ByteArray, pixelCount: Int): ByteArray {
        val sourceSize = byteArray.size
        val targetArr = ByteArray(pixelCount)
        var index = 0
        var sum = 0f
        for (i in 0 until pixelCount) {
            // Adds source bytes until index passes the end of bucket i, scaled by pixelCount. For
            // example, 3 bytes into 2 buckets: bucket 0 takes b0 and b1 with a carry of 0.5*b1,
            // giving (b0+0.5*b1)*2/3, and bucket 1 gets (0.5*b1+b2)*2/3.
            while (index * pixelCount - i * sourceSize < sourceSize) {
                sum += byteArray[index]
                index++
            }
            val carry = (index - (i + 1) * sourceSize * 1.0f / pixelCount) * byteArray[index - 1]
            targetArr[i] = ((sum - carry) * pixelCount / sourceSize).toInt().toByte()
            sum = carry
        }
        Log.i(this::class.java.simpleName,targetArr.joinToString(", "))
        return targetArr
    }

    private fun generateBitmap() {}
    private fun getColor(spectrogramByte: Byte): Int {
        // Doubles the byte and caps it at 255 to give a gray level.
        val gray = min((spectrogramByte * 2), 255)
        return Color.rgb(gray, gray, gray)
    }

    fun draw(byteArray: ByteArray) {
        synchronized(lock) {
            // Each call appends one resized column, and notify wakes any thread waiting on lock.
            pixelsArrayList.add(resizeArray(byteArray,viewHeight))
            lock.notify()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = measuredHeight
        viewWidth = measuredWidth
    }

    override fun run() {
        while (mIsDrawing) {
            drawInternal()
        }
    }

    fun stopDrawing() {
        mIsDrawing = false
    }
}
