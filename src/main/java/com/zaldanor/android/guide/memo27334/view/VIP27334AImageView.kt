package com.zaldanor.android.guide.memo27334.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zaldanor.android.guide.memo27334.R
import com.zaldanor.android.guide.memo27334.utils.VIP27334ImageUtil

/**
 * Crops its fixed drawable to its own size on each draw where the size differs from the last crop's.
 */
class VIP27334AImageView (context: Context,attributeSet: AttributeSet?): AppCompatImageView(context,attributeSet){

    private var width: Number = 0
    private var height: Number = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // setImageBitmap redraws the view. This guard stops the crop from repeating on every draw
        // while the size stays the one stored. If the size is still 0x0, it retries on the next draw.
        if (width != getWidth() || height != getHeight()){
            width = getWidth()
            height = getHeight()
            VIP27334ImageUtil.setBitmapDrawable(this, R.drawable.md5_14e89c0a660500cf3694a6693453c1f9)
        }
    }
}
