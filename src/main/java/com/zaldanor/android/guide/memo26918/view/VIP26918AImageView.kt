/*
 * An image view that refits one fixed drawable to itself through
 * VIP26918ImageUtil.setBitmapDrawable whenever its size changes between draws; the size overrides
 * only delegate to the superclass.
 */
package com.zaldanor.android.guide.memo26918.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zaldanor.android.guide.memo26918.R
import com.zaldanor.android.guide.memo26918.utils.VIP26918ImageUtil

class VIP26918AImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    /**
     * Holds the size last used for fitting. These private properties shadow View's width and
     * height inside the class, so the real size is read with getWidth() and getHeight(). Starting
     * at 0 means a zero-sized first draw loads nothing.
     */
    private var width: Number = 0
    private var height: Number = 0
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The bitmap is loaded whenever the view size differs from the size last used. The redraw
        // caused by setImageBitmap skips this block.
        if (this.width != getWidth() || this.height != getHeight()) {
            this.width = getWidth()
            this.height = getHeight()
            VIP26918ImageUtil.setBitmapDrawable(
                this,
                R.drawable.md5_14e89c0a660500cf3694a6693453c1f9
            )
        }
    }
}
