package com.zaldanor.android.guide.memo50610.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.zaldanor.android.guide.memo50610.R
import com.zaldanor.android.guide.memo50610.utils.VIP50610ImageUtil

class VIP50610AImageView: AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Size captured at the last load, so a resize loads the image again.
     */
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
        // Load the drawable once the view size is known, and again when it changes
        if (width != getWidth() || height != getHeight()) {
            width = getWidth()
            height = getHeight()
            VIP50610ImageUtil.setBitmapDrawable(this, R.drawable.md5_14e89c0a660500cf3694a6693453c1f9)
        }
    }

}
