package com.zaldanor.android.guide.memo50480.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.zaldanor.android.guide.memo50480.R
import com.zaldanor.android.guide.memo50480.utils.VIP50480ImageUtil

class VIP50480AImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var width = 0
    private var height = 0
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // These fields shadow the View size and hold the size last used, so the image is set again
        // only when the size changes. onDraw runs after layout, so setBitmapDrawable sees a real size.
        if (width != getWidth() || height != getHeight()) {
            // 记录视图的实际宽高
            width = getWidth()
            height = getHeight()
            VIP50480ImageUtil.setBitmapDrawable(this, R.drawable.bui_memo50480_bg_h)
        }
    }
}
