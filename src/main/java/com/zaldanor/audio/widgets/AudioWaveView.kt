/*
 * Draws a right-aligned, scrolling bar waveform on a surface from amplitude values pushed in
 * through addAmplitude, with a time scale of tick marks and labels along the bottom. Each
 * addAmplitude call appends a value, drops the oldest once the bar capacity is reached, bumps a
 * running count and repaints the surface on the caller's thread. onSizeChanged must run before
 * values arrive, because it sets the bar capacity, the height scale and the per-bar gradient
 * colours. setConfig sets the frame rate used to space ticks, reset clears the values on lifecycle
 * pause, and getWaveBitmap renders the buffered bars onto a white off-screen bitmap.
 */
package com.zaldanor.audio.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AudioWaveView(context: Context, attributeSet: AttributeSet?) : SurfaceView(context, attributeSet),
    SurfaceHolder.Callback, LifecycleObserver {

    companion object {
        private const val TAG = "AudioWaveView"
    }

    /**
     * Number of bar slots that fit across the width; it stays zero until onSizeChanged runs.
     */
    private var maxLength: Int = 0
    private var maxHeight: Int = 0
    private val startColor: Int = Color.parseColor("#B161D9")
    private val endColor: Int = Color.parseColor("#F2629E")
    private var colorSteps = ArrayList<Int>()

    private var mPaint: Paint = Paint()
    private var bgPaint: Paint = Paint()
    private var mScalePaint: Paint = Paint().apply {
        strokeWidth = dp2px(1f).toFloat()
        color = Color.parseColor("#C0C0C0")
    }
    private var mScaleTextPaint: Paint = Paint().apply {
        color = Color.parseColor("#C0C0C0")
        textSize = dp2px(14f).toFloat()
    }
    private var isDrawing: Boolean = false
    private var amplitudeList = arrayListOf<Double>()

    private val barWidth = dp2px(5f)
    private val gapWidth = dp2px(3f)

    private var sampleRate: Int = 44100
    private var sampleSize = 3850
    /**
     * Amplitude values per second; with the defaults, 44100 / 3850 ≈ 11.45.
     */
    private var framesPerSecond = (1.0 * sampleRate / sampleSize)
    /**
     * Total values since the last reset; unlike amplitudeList it is never capped, so the tick
     * scale keeps moving after old bars are evicted.
     */
    private var amplitudeCount = 0



    constructor(context: Context) : this(context, null)

    init {
        holder.addCallback(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, an 8 px slot (bar plus gap) and a 1080 px width give 135 bars.
        maxLength = width.div(barWidth + gapWidth)
        maxHeight = height.div(2)
        generateColorSteps(maxLength)
    }

    fun setConfig(sampleRate:Int,sampleSize:Int){
        this.sampleRate = sampleRate
        this.sampleSize = sampleSize
        framesPerSecond=(1.0 * sampleRate / sampleSize)
        Log.d(TAG,"sample rate: $sampleRate, sample size (buffer size): $sampleSize, frames per second: $framesPerSecond")
    }


    private fun generateColorSteps(size: Int) {
        colorSteps.clear()
        for (index in 0 until size) {
            val r = getColor(Color.red(startColor), Color.red(endColor), index, maxLength)
            val b = getColor(Color.blue(startColor), Color.blue(endColor), index, maxLength)
            val g = getColor(Color.green(startColor), Color.green(endColor), index, maxLength)
            val color = Color.rgb(r, g, b)
            colorSteps.add(color)
        }
    }

    private fun drawWave() {
        val canvas = holder.lockCanvas()

        canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        mPaint.strokeWidth = barWidth.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND

        // Right-aligns the bars: 10 values in 8 px slots on a 1080 px view give an offset of 1000,
        // so the newest bar sits at x = 1072.
        val offset = width - (barWidth + gapWidth) * amplitudeList.size

        for (index in amplitudeList.indices) {
            val startX = (barWidth + gapWidth) * index + offset


            // With maxHeight at half the view height, an amplitude of 1.0 draws a bar 60% of the
            // view height, centred vertically.
            val lineHeight = maxHeight * amplitudeList[index] * 1.2
            // Falls back to endColor when colorSteps is shorter than the list, for example before
            // any layout.
            mPaint.color = colorSteps.getOrElse(index) { endColor }

            canvas?.drawLine(
                startX.toFloat(),
                (height.div(2) - (lineHeight/2)).toFloat(),
                startX.toFloat(),
                (height.div(2) + (lineHeight/2)).toFloat(),
                mPaint
            )
        }
        val startDrawScale : Float= dp2px(25f).toFloat()
        val bottom = height - startDrawScale
        val stepSize = 0.2 // 间隔步长0.2秒
        // Pixel distance between ticks, one tick per 0.2 s: an 8 px slot at 11.45 fps gives about
        // 18.3 px.
        val interval = (barWidth + gapWidth) * (framesPerSecond * stepSize)
        // Ticks that span all recorded time: 100 values at 11.45 fps is 8.73 s, which gives 43
        // ticks.
        val iterations = Math.floor(amplitudeCount * (1.0 / framesPerSecond) / stepSize)

        // Anchors tick 0 where the very first value would sit, so ticks scroll left with the bars;
        // the check below skips ticks that have moved off the left edge.
        val tickOffset = width - (barWidth + gapWidth) * amplitudeCount


        for(index in 0 until iterations.toInt()) {
            val startX = index * interval + tickOffset
            if(startX<0 ) continue

            // Every fifth tick marks a whole second, so it is drawn taller and gets a time label.
            val isMain = index % 5 == 0
            val lineHeight= dp2px(if(isMain) 9f else 4f).toFloat()

            canvas?.drawLine(startX.toFloat(),bottom.toFloat(),startX.toFloat(),bottom+lineHeight,mScalePaint)

            // 第5个显示 秒数
            if(isMain) {
                //下方刻度时间
                val scaleText = getTimeText(index, stepSize)
                canvas?.drawText(scaleText, startX.toFloat(), height.toFloat(), mScaleTextPaint)
            }

        }

        try {
            holder.unlockCanvasAndPost(canvas)
        } catch (e: Exception) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun reset() {
        isDrawing = false
        amplitudeList.clear()
        amplitudeCount = 0
        // The surface itself is repainted only by drawWave, which runs on the next addAmplitude
        // call or surface creation.
        postInvalidate()
        Log.e("AudioWaveView", "reset")
    }

    fun addAmplitude(amplitude: Double) {
        synchronized(amplitudeList) {
            Log.e(TAG, amplitude.toString())
            // Evicts the oldest value once the list is full; the emptiness check means that while
            // maxLength is still zero, nothing is removed and the list just grows.
            if (amplitudeList.size == maxLength&&!amplitudeList.isNullOrEmpty()) {
                amplitudeList.removeAt(0)
            }
            amplitudeList.add(amplitude)
            amplitudeCount++

            drawWave()
            if (!isDrawing) {
                isDrawing = true
            }
        }
    }

    /**
     * Sizes the bitmap at one slot per value, with one slot when empty; bars start at x = 0 and
     * use half the on-screen scale.
     */
    fun getWaveBitmap(): Bitmap {
        var bitmap = Bitmap.createBitmap(
            if (amplitudeList.size == 0) barWidth + gapWidth else amplitudeList.size * (barWidth + gapWidth),
            height,
            Bitmap.Config.ARGB_8888
        ).copy(Bitmap.Config.ARGB_8888, true)
        Log.e(TAG, bitmap.width.toString() + " " + bitmap.height)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)

        mPaint.strokeWidth = barWidth.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND

        for (index in amplitudeList.indices) {
            val startX = (barWidth + gapWidth) * index

            val lineHeight = maxHeight * amplitudeList[index] * 0.6
            mPaint.color = colorSteps.getOrElse(index) { endColor }

            canvas?.drawLine(
                startX.toFloat(),
                (height.div(2) - (lineHeight/2)).toFloat(),
                startX.toFloat(),
                (height.div(2) + (lineHeight/2)).toFloat(),
                mPaint
            )
        }
        return bitmap
    }

    private fun dp2px(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }

    private fun getTimeText(index: Int, period: Double): String{
        // Converts a tick index to whole seconds as mm:ss, for example index 15 × 0.2 = 3 s,
        // giving "00:03".
        val seconds = Math.floor(index * period).toInt()
        return String.format("%02d:%02d",seconds / 60, seconds % 60)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Places the surface above the window with a translucent format, so the CLEAR fill in
        // drawWave shows what lies beneath.
        setZOrderOnTop(true)
        this.holder.setFormat(PixelFormat.TRANSLUCENT)
        drawWave()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        isDrawing = false
    }

    /**
     * Linearly interpolates one colour channel: a start of 100 and an end of 200 at index 30 of
     * 120 give 125; the last index stays just short of the end colour.
     */
    private fun getColor(startColor: Int, endColor: Int, currentIndex: Int, totalSize: Int): Int {
        return startColor + ((endColor - startColor) * (1.0 * currentIndex / totalSize)).toInt()
    }
}
