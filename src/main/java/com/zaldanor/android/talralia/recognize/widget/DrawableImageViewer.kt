/*
 * Shows an image with a movable crop box over it: callers pass the box as four fractions of the
 * drawn image, and the view turns them into a screen rectangle, dims everything outside it and
 * draws eight drag handles on its corners and edge midpoints. The shared state is
 * mBoundingCropRectOnScreen. placeBox, setImageDrawable and the animations rebuild it from
 * mCropBoxF, while touch drags edit it directly and never write back to mCropBoxF, so any later
 * rebuild discards manual edits. When the box is small next to the visible image, placing it first
 * animates a zoom and then pans until the box sits inside the visible image. Callers read results
 * back as a cropped bitmap, a normalized square or an area ratio, all taken from the current
 * screen rectangle.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.base.widget.ImageViewer
import com.zaldanor.utils.stability.LogUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Crop-box overlay on top of ImageViewer; all geometry below is in view pixels except mCropBoxF,
 * which is fractional.
 */
class DrawableImageViewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageViewer(context, attrs, defStyleAttr) {

    /**
     * Identifies which of the eight drawn handles a drag started on; corners move two edges, the
     * others move one.
     */
    private enum class Controller {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP_HORIZONTAL, BOTTOM_HORIZONTAL, LEFT_VERTICAL, RIGHT_VERTICAL
    }

    /**
     * Set on ACTION_DOWN when a handle is hit and cleared on ACTION_DOWN and ACTION_UP; while
     * null, ACTION_MOVE falls through to the base class.
     */
    private var draggingController: Controller? = null

    /**
     * Fractional box given by placeBox; null means no box, which stops onDraw after the image.
     * Only an array of exactly four values is used; any other size leaves the screen rectangle
     * unchanged.
     */
    private var mCropBoxF: Array<Float>? = null

    /**
     * The handle bitmaps are decoded once per view instance; their pixel sizes also set the inset
     * of the box, the hit areas and the minimum box size during drags.
     */
    private val mTopLeftController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_top_left
    )
    private val mTopRightController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_top_right
    )
    private val mBottomLeftController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_bottom_left
    )
    private val mBottomRightController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_bottom_right
    )
    private val mTopHorizontalController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_horizontal
    )
    /**
     * Decodes the same resource as the top handle, giving a separate bitmap with the same size.
     */
    private val mBottomHorizontalController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_horizontal
    )
    private val mLeftVerticalController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_vertical
    )
    /**
     * Decodes the same resource as the left handle.
     */
    private val mRightVerticalController = BitmapFactory.decodeResource(
        context.resources, R.drawable.controller_vertical
    )

    /**
     * Source rectangles covering each whole handle bitmap, so drawBitmap copies the full image
     * into controllerRect without scaling.
     */
    private val mTopLeftControllerRect by lazy {
        Rect(0, 0, mTopLeftController.width, mTopLeftController.height)
    }
    private val mTopRightControllerRect by lazy {
        Rect(0, 0, mTopRightController.width, mTopRightController.height)
    }
    private val mBottomLeftControllerRect by lazy {
        Rect(0, 0, mBottomLeftController.width, mBottomLeftController.height)
    }
    private val mBottomRightControllerRect by lazy {
        Rect(0, 0, mBottomRightController.width, mBottomRightController.height)
    }
    private val mTopHorizontalControllerRect by lazy {
        Rect(0, 0, mTopHorizontalController.width, mTopHorizontalController.height)
    }
    private val mBottomHorizontalControllerRect by lazy {
        Rect(0, 0, mBottomHorizontalController.width, mBottomHorizontalController.height)
    }
    private val mLeftVerticalControllerRect by lazy {
        Rect(0, 0, mLeftVerticalController.width, mLeftVerticalController.height)
    }
    private val mRightVerticalControllerRect by lazy {
        Rect(0, 0, mRightVerticalController.width, mRightVerticalController.height)
    }

    /**
     * The crop box in view coordinates, shared by drawing, hit testing, dragging and every result
     * getter. It is inset by half a handle from the fractional box, and an empty rect means no
     * box.
     */
    private val mBoundingCropRectOnScreen = Rect()


    /**
     * Keeps a reference to the caller's array rather than copying it, then computes the screen
     * rectangle and may zoom and pan toward it. The array is not size-checked here;
     * updateBoundingCropRectOnScreen ignores arrays whose size is not four.
     */
    fun placeBox(box: Array<Float>) {
        mCropBoxF = box
        updateBoundingCropRectOnScreen()
        animateToPositionAndScale()
    }

    /**
     * Clearing mCropBoxF makes onDraw skip the overlay; the rect is zeroed so later getters see an
     * empty box instead of the old one.
     */
    fun clear(){
        mCropBoxF = null
        mBoundingCropRectOnScreen.set(0,0,0,0)
        invalidate()
    }

    /**
     * A new drawable can change the drawn size and offset, so an existing four-value box is mapped
     * again and the zoom and pan run again.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        mCropBoxF?.let { box ->
            if (box.size == 4) {
                updateBoundingCropRectOnScreen()
                animateToPositionAndScale()
            }
        }
    }

    /**
     * Return the bounding crop image.
     *
     * @return the bounding bitmap.
     */
    val boundedBitmap: Bitmap?
        get() {
            // Any failure, including a crop that falls outside the bitmap, gives null instead of
            // propagating.
            return try {
                val bmp = croppedBitmap
                if (bmp != null) {
                    // Subtracting the display rect origin turns view coordinates into coordinates
                    // inside croppedBitmap. For example, a box left of 150 over a display left of
                    // 50 crops from x = 100.
                    val displayRect = getImageDisplayRect()
                    Bitmap.createBitmap(
                        bmp,
                        mBoundingCropRectOnScreen.left - displayRect.left,
                        mBoundingCropRectOnScreen.top - displayRect.top,
                        mBoundingCropRectOnScreen.width(),
                        mBoundingCropRectOnScreen.height()
                    )
                } else null
            } catch (e: Throwable) {
                null
            }
        }

    /**
     * Gives the crop box grown to a square around its own center and clamped to the visible image,
     * as fractions of the display rect. Each axis is divided by its own display dimension, so the
     * result is square in pixels but not, in general, in fractions.
     */
    val boundBoxAsSquare: RectF?
        get() {
            return try {
                val displayRect = getImageDisplayRect()
                val rect = Rect(
                    mBoundingCropRectOnScreen.left - displayRect.left,
                    mBoundingCropRectOnScreen.top - displayRect.top,
                    mBoundingCropRectOnScreen.left - displayRect.left + mBoundingCropRectOnScreen.width(),
                    mBoundingCropRectOnScreen.top - displayRect.top + mBoundingCropRectOnScreen.height()
                )
                // Example: a box at 100,50 with size 80x40 in display coordinates has its center
                // at (140,70); size is 80 and halfSize is 40.
                val center = Point(rect.centerX(), rect.centerY())
                val size = Math.max(rect.width(), rect.height())
                val halfSize = size / 2
                // Each clamp is the distance from the center to the nearer of halfSize and the
                // display edge. With the center at x = 140 and halfSize 40, the left clamp is 140
                // - max(0, 100) = 40. With the center at x = 20 it would be 20 - 0 = 20.
                val halfSizeClampLeft = center.x - Math.max(0, center.x - halfSize)
                val halfSizeClampTop = center.y - Math.max(0, center.y - halfSize)
                // The right and bottom clamps stop at the last pixel index (size - 1). With width
                // 400 and center 140, min(399, 180) - 140 = 40.
                val halfSizeClampRight =
                    Math.min(displayRect.width() - 1, center.x + halfSize) - center.x
                val halfSizeClampBottom =
                    Math.min(displayRect.height() - 1, center.y + halfSize) - center.y
                // Taking the smaller clamp on each side keeps the square centered. A tight clamp
                // on one side therefore shrinks both sides of that axis, and the two axes can end
                // up with different half sizes.
                val halfSizeClampX = Math.min(halfSizeClampLeft, halfSizeClampRight)
                val halfSizeClampY = Math.min(halfSizeClampTop, halfSizeClampBottom)

                // Continuing the example with a 400x300 display: left = 100/400 = 0.25, top =
                // 30/300 = 0.1, right = 180/400 = 0.45, bottom = 110/300 ≈ 0.367.
                return RectF(
                    ((center.x - halfSizeClampX).toFloat()) / displayRect.width(),
                    ((center.y - halfSizeClampY).toFloat()) / displayRect.height(),
                    ((center.x + halfSizeClampX).toFloat()) / displayRect.width(),
                    ((center.y + halfSizeClampY).toFloat()) / displayRect.height()
                )
            } catch (e: Exception) {
                // On failure the stack trace is logged only in debug mode, and null is returned.
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
                null
            }
        }

    /**
     * Same centered square as boundBoxAsSquare, but clamped to the dimensions of croppedBitmap and
     * returned as pixels cut from it. The width and height come from separate clamps, so the
     * bitmap is square only when no edge cuts into it unevenly. Any exception yields null.
     */
    val boundedBitmapAsSquare: Bitmap?
        get() {
            return try {
                val bmp = croppedBitmap
                if (bmp != null) {
                    val displayRect = getImageDisplayRect()
                    val rect = Rect(
                        mBoundingCropRectOnScreen.left - displayRect.left,
                        mBoundingCropRectOnScreen.top - displayRect.top,
                        mBoundingCropRectOnScreen.left - displayRect.left + mBoundingCropRectOnScreen.width(),
                        mBoundingCropRectOnScreen.top - displayRect.top + mBoundingCropRectOnScreen.height()
                    )
                    val center = Point(rect.centerX(), rect.centerY())
                    val size = Math.max(rect.width(), rect.height())
                    val halfSize = size / 2
                    val halfSizeClampLeft = center.x - Math.max(0, center.x - halfSize)
                    val halfSizeClampTop = center.y - Math.max(0, center.y - halfSize)
                    // The right and bottom limits use the bitmap size here, where boundBoxAsSquare
                    // uses the display rect size.
                    val halfSizeClampRight =
                        Math.min(bmp.width - 1, center.x + halfSize) - center.x
                    val halfSizeClampBottom =
                        Math.min(bmp.height - 1, center.y + halfSize) - center.y
                    val halfSizeClampX = Math.min(halfSizeClampLeft, halfSizeClampRight)
                    val halfSizeClampY = Math.min(halfSizeClampTop, halfSizeClampBottom)
                    val left = center.x - halfSizeClampX
                    val top = center.y - halfSizeClampY
                    // The side is twice the clamped half, so an odd box size loses one pixel. For
                    // example, a 41-pixel box gives halfSize 20 and a 40-pixel crop.
                    val squareWidth = halfSizeClampX * 2
                    val squareHeight = halfSizeClampY * 2
                    Bitmap.createBitmap(bmp, left, top, squareWidth, squareHeight)
                } else null
            } catch (e: Throwable) {
                null
            }
        }

    /**
     * Ratio of crop box area to drawn image area. With a 200x100 box over a 1000x500 drawn image
     * it gives 20000 / 500000 = 0.04.
     */
    val areaProportion: Double
        get() {
            return try {
                val cropArea = mBoundingCropRectOnScreen.width() * mBoundingCropRectOnScreen.height()
                // Both products are Int; the division is done in double, so a zero image area
                // gives infinity or NaN rather than an exception.
                val imageArea = drawWidth * drawHeight
                cropArea * 1.0 / imageArea.toDouble()
            } catch (e: Throwable) {
                return 0.0
            }
        }

    /**
     * Reused for each of the four shade strips so onDraw allocates nothing.
     */
    private val shadowRect by lazy { Rect() }

    private val shadowPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
            style = Paint.Style.FILL
            // Translucent black that dims the image outside the crop box.
            color = Color.parseColor("#66000000")
        }
    }

    /**
     * Reused destination rectangle for each handle bitmap.
     */
    private val controllerRect = Rect()

    /**
     * Draws the image first, then the shade around the box, the eight handles inside its corners
     * and edge midpoints, and finally the outline. Any exception during the overlay is swallowed,
     * so the overlay may be partly drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no box, only the base image is drawn.
        if (mCropBoxF == null) return
        try {
            // shadow top
            shadowRect.set(0, 0, width, mBoundingCropRectOnScreen.top)
            canvas.drawRect(shadowRect, shadowPaint)

            // shadow bottom
            shadowRect.set(
                0, mBoundingCropRectOnScreen.bottom, width, height
            )
            canvas.drawRect(shadowRect, shadowPaint)

            // shadow left
            shadowRect.set(
                0, mBoundingCropRectOnScreen.top, mBoundingCropRectOnScreen.left,
                mBoundingCropRectOnScreen.bottom
            )
            canvas.drawRect(shadowRect, shadowPaint)

            // shadow right
            shadowRect.set(
                mBoundingCropRectOnScreen.right, mBoundingCropRectOnScreen.top,
                width, mBoundingCropRectOnScreen.bottom
            )
            canvas.drawRect(shadowRect, shadowPaint)

            // controllers
            controllerRect.set(
                mBoundingCropRectOnScreen.left,
                mBoundingCropRectOnScreen.top,
                mBoundingCropRectOnScreen.left + mTopLeftController.width,
                mBoundingCropRectOnScreen.top + mTopLeftController.height
            )
            canvas.drawBitmap(mTopLeftController, mTopLeftControllerRect, controllerRect, mControllerPaint)

            controllerRect.set(
                mBoundingCropRectOnScreen.left,
                mBoundingCropRectOnScreen.bottom - mBottomLeftController.height,
                mBoundingCropRectOnScreen.left + mBottomLeftController.width,
                mBoundingCropRectOnScreen.bottom - mBottomLeftController.height + mBottomLeftController.height
            )
            canvas.drawBitmap(mBottomLeftController, mBottomLeftControllerRect, controllerRect, mControllerPaint)

            controllerRect.set(
                mBoundingCropRectOnScreen.right - mTopRightController.width,
                mBoundingCropRectOnScreen.top,
                mBoundingCropRectOnScreen.right - mTopRightController.width + mTopRightController.width,
                mBoundingCropRectOnScreen.top + mTopRightController.height
            )
            canvas.drawBitmap(mTopRightController, mTopRightControllerRect, controllerRect, mControllerPaint)

            controllerRect.set(
                mBoundingCropRectOnScreen.right - mBottomRightController.width,
                mBoundingCropRectOnScreen.bottom - mBottomLeftController.height,
                mBoundingCropRectOnScreen.right - mBottomRightController.width + mTopLeftController.width,
                mBoundingCropRectOnScreen.bottom - mBottomLeftController.height + mTopLeftController.height
            )
            canvas.drawBitmap(mBottomRightController, mBottomRightControllerRect, controllerRect, mControllerPaint)

            // The edge handles are centered on their edge by subtracting half the handle size from
            // the edge midpoint. For example, a box top of 100, a height of 200 and a 40-pixel
            // handle give a top of 100 + 100 - 20 = 180.
            controllerRect.set(
                mBoundingCropRectOnScreen.left,
                mBoundingCropRectOnScreen.top
                        + mBoundingCropRectOnScreen.height() / 2
                        - mLeftVerticalController.height / 2,
                mBoundingCropRectOnScreen.left + mLeftVerticalController.width,
                mBoundingCropRectOnScreen.top
                        + mBoundingCropRectOnScreen.height() / 2
                        - mLeftVerticalController.height / 2
                        + mLeftVerticalController.height
            )
            canvas.drawBitmap(mLeftVerticalController, mLeftVerticalControllerRect, controllerRect, mControllerPaint)

            controllerRect.set(
                mBoundingCropRectOnScreen.right - mRightVerticalController.width,
                mBoundingCropRectOnScreen.top
                        + mBoundingCropRectOnScreen.height() / 2
                        - mRightVerticalController.height / 2,
                mBoundingCropRectOnScreen.right - mRightVerticalController.width + mRightVerticalController.width,
                mBoundingCropRectOnScreen.top
                        + mBoundingCropRectOnScreen.height() / 2
                        - mRightVerticalController.height / 2
                        + mRightVerticalController.height
            )
            canvas.drawBitmap(mRightVerticalController, mRightVerticalControllerRect, controllerRect, mControllerPaint)

            controllerRect.set(
                mBoundingCropRectOnScreen.left
                        + mBoundingCropRectOnScreen.width() / 2
                        - mTopHorizontalController.width / 2,
                mBoundingCropRectOnScreen.top,
                mBoundingCropRectOnScreen.left + mBoundingCropRectOnScreen.width() / 2
                        - mTopHorizontalController.width / 2 + mTopHorizontalController.width,
                mBoundingCropRectOnScreen.top + mTopHorizontalController.height
            )
            canvas.drawBitmap(mTopHorizontalController, mTopHorizontalControllerRect, controllerRect, mControllerPaint)

            controllerRect.set(
                mBoundingCropRectOnScreen.left + mBoundingCropRectOnScreen.width() / 2
                        - mBottomHorizontalController.width / 2,
                mBoundingCropRectOnScreen.bottom - mBottomHorizontalController.height,
                mBoundingCropRectOnScreen.left + mBoundingCropRectOnScreen.width() / 2
                        - mBottomHorizontalController.width / 2 + mBottomHorizontalController.width,
                mBoundingCropRectOnScreen.bottom - mBottomHorizontalController.height
                        + mBottomHorizontalController.height
            )
            canvas.drawBitmap(mBottomHorizontalController, mBottomHorizontalControllerRect, controllerRect, mControllerPaint)

            // The outline is drawn last so it sits on top of the shade and the handles.
            canvas.drawRect(mBoundingCropRectOnScreen, paint)
        } catch (e: Throwable) {
        }
    }

    /**
     * White 2-pixel stroke used only for the crop box outline.
     */
    private var paint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 2f
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
    }

    /**
     * Bitmap filtering and dithering smooth the handle bitmaps when drawn.
     */
    private val mControllerPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }
    }

    /**
     * Called once when a finger that was dragging a handle lifts; it is not called for each move.
     */
    fun interface OnMoveControllerListener {
        fun onMove()
    }

    /**
     * Handles only handle drags and passes everything else to ImageViewer. ACTION_DOWN picks a
     * handle, ACTION_MOVE moves edges of mBoundingCropRectOnScreen, and ACTION_UP ends the drag
     * and notifies the listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is passed to the base class unchanged.
        if (event == null) return super.onTouchEvent(event)

        val x = event.x
        val y = event.y
        // Positions are truncated to whole pixels to match the Rect fields they are compared with
        // and written to.
        val intX = x.toInt()
        val intY = y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Handles are tried in a fixed order: corners, then top and bottom, then left and
                // right. Where hit areas overlap, the first match wins. When no handle is hit, the
                // event falls through to the base class at the end.
                draggingController = null
                if (touchTopLeftController(intX, intY)) {
                    draggingController = Controller.TOP_LEFT
                    return true
                }
                if (touchTopRightController(intX, intY)) {
                    draggingController = Controller.TOP_RIGHT
                    return true
                }
                if (touchBottomLeftController(intX, intY)) {
                    draggingController = Controller.BOTTOM_LEFT
                    return true
                }
                if (touchBottomRightController(intX, intY)) {
                    draggingController = Controller.BOTTOM_RIGHT
                    return true
                }
                if (touchTopHorizontalController(intX, intY)) {
                    draggingController = Controller.TOP_HORIZONTAL
                    return true
                }
                if (touchBottomHorizontalController(intX, intY)) {
                    draggingController = Controller.BOTTOM_HORIZONTAL
                    return true
                }
                if (touchLeftVerticalController(intX, intY)) {
                    draggingController = Controller.LEFT_VERTICAL
                    return true
                }
                if (touchRightVerticalController(intX, intY)) {
                    draggingController = Controller.RIGHT_VERTICAL
                    return true
                }
            }
            // Only a drag that started on a handle is consumed here and reported; other lifts go
            // to the base class.
            MotionEvent.ACTION_UP -> {
                if (draggingController != null) {
                    draggingController = null
                    onMoveControllerListener?.onMove()
                    return true
                } else return super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves are applied only while the finger is over the visible image, which keeps
                // the edges inside the display rect. Outside it the base class receives the move
                // and the box stays put.
                if (getImageDisplayRect().let { imageRect ->
                        return@let imageRect.contains(intX, intY)
                    }) {
                    when (draggingController) {
                        Controller.TOP_LEFT -> {
                            // Each edge may move only while at least two handle sizes remain to
                            // the opposite edge, so handles never overlap. For example, with right
                            // = 500 and two 40-pixel handles, left can go no further right than
                            // 420. A move past the limit is passed to the base class and the box
                            // stays where it was.
                            if (intX <= mBoundingCropRectOnScreen.right
                                - mTopLeftController.width
                                - mTopRightController.width
                                && intY <= mBoundingCropRectOnScreen.bottom
                                - mTopLeftController.height
                                - mBottomLeftController.height
                            ) {
                                // Editing the rect directly changes only the screen box; mCropBoxF
                                // keeps the placed fractions, so the next rebuild from it undoes
                                // the drag.
                                mBoundingCropRectOnScreen.left = intX
                                mBoundingCropRectOnScreen.top = intY
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        Controller.TOP_RIGHT -> {
                            if (intX >= mBoundingCropRectOnScreen.left
                                + mTopLeftController.width
                                + mBottomRightController.width
                                &&
                                intY <= mBoundingCropRectOnScreen.bottom
                                - mTopLeftController.height
                                - mBottomRightController.height
                            ) {
                                mBoundingCropRectOnScreen.right = intX
                                mBoundingCropRectOnScreen.top = intY
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        Controller.BOTTOM_LEFT -> {
                            if (intX <= mBoundingCropRectOnScreen.right
                                - mBottomRightController.width
                                - mBottomLeftController.width
                                &&
                                intY >= mBoundingCropRectOnScreen.top
                                + mTopLeftController.height
                                + mBottomLeftController.height
                            ) {
                                mBoundingCropRectOnScreen.left = intX
                                mBoundingCropRectOnScreen.bottom = intY
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        Controller.BOTTOM_RIGHT -> {
                            if (intX >= mBoundingCropRectOnScreen.left
                                + mTopLeftController.height
                                + mBottomRightController.width
                                &&
                                intY >= mBoundingCropRectOnScreen.top
                                + mTopLeftController.height
                                + mBottomRightController.height
                            ) {
                                mBoundingCropRectOnScreen.right = intX
                                mBoundingCropRectOnScreen.bottom = intY
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        // Top and bottom handles change only the vertical edges, using the corner
                        // handle heights as the minimum gap.
                        Controller.TOP_HORIZONTAL -> {
                            if (intY <= mBoundingCropRectOnScreen.bottom
                                - mTopLeftController.height
                                - mBottomLeftController.height
                            ) {
                                mBoundingCropRectOnScreen.top = intY
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        Controller.BOTTOM_HORIZONTAL -> {
                            if (intY >= mBoundingCropRectOnScreen.top
                                + mTopLeftController.height
                                + mBottomLeftController.height
                            ) {
                                mBoundingCropRectOnScreen.bottom = intY
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        // Left and right handles change only the horizontal edges, using the two
                        // top corner handle widths as the minimum gap.
                        Controller.LEFT_VERTICAL -> {
                            if (intX <= mBoundingCropRectOnScreen.right
                                - mTopLeftController.width
                                - mTopRightController.width
                            ) {
                                mBoundingCropRectOnScreen.left = intX
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        Controller.RIGHT_VERTICAL -> {
                            if (intX >= mBoundingCropRectOnScreen.left
                                + mTopLeftController.width
                                + mTopRightController.width
                            ) {
                                mBoundingCropRectOnScreen.right = intX
                                invalidate()
                                return true
                            } else return super.onTouchEvent(event)
                        }
                        else -> return super.onTouchEvent(event)
                    }
                } else return super.onTouchEvent(event)
            }
        }
        // Reached for ACTION_DOWN with no handle hit and for every other action, such as cancel or
        // pointer events.
        return super.onTouchEvent(event)
    }

    /**
     * The visible part of the drawn image in view coordinates. A negative offset (image scrolled
     * past the view edge) is clamped to 0, and the size comes from imageDisplayWidth and
     * imageDisplayHeight. For example, mLeft = -30 and mTop = 20 with a 400x300 visible size give
     * Rect(0, 20, 400, 320).
     */
    private fun getImageDisplayRect(): Rect {
        val visibleTop = max(mTop, 0)
        val visibleLeft = max(mLeft, 0)
        return Rect(
            visibleLeft, visibleTop, imageDisplayWidth + visibleLeft,
            imageDisplayHeight + visibleTop
        )
    }

    /**
     * Zooms so the box fills about 80% of the visible image along its tighter axis, then pans it
     * into view. If the box already exceeds 80% in either direction, or the zoom would not grow,
     * it only recomputes and redraws without animating.
     */
    private fun animateToPositionAndScale() {
        val h = mBoundingCropRectOnScreen.height()
        val w = mBoundingCropRectOnScreen.width()
        val displayRect = getImageDisplayRect()
        if (h > (displayRect.height() * 0.8).toInt() || w > (displayRect.width() * 0.8).toInt()) {
            updateBoundingCropRectOnScreen()
            invalidate()
        } else {
            // The smaller of the two ratios keeps both dimensions within 80%. For example, a
            // 1000x800 display and a 200x300 box give min(800/200, 640/300) = min(4, 2.13) = 2.13.
            var scale = (0.8F * displayRect.height() / h).coerceAtMost(0.8F * displayRect.width() / w)
            // The scale is capped by the base class maximum and kept at 1 or more, so this path
            // never zooms out.
            scale = scale.coerceAtMost(maxDrawState())
            scale = scale.coerceAtLeast(1F)
            // No zoom happens when the target does not exceed the current mDrawScale.
            if (scale <= mDrawScale || scale == 1F) {
                updateBoundingCropRectOnScreen()
                invalidate()
            } else {
                try {
                    // The pan starts only from the zoom's end callback, so it measures the box at
                    // the new scale.
                    animateToDrawState(scale) { animateTransitionToPosition() }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }
        }
    }

    /**
     * Animates mDrawScale toward scale through gotoDrawState over 300 ms by default. Any earlier
     * animation in mAnimator is cancelled first, so only one runs. mAnimating is set at start and
     * cleared on cancel. On a normal end, only onEnd runs, leaving the chained pan to manage the
     * flag.
     */
    private fun animateToDrawState(
        scale: Float,
        duration: Long = 300,
        onEnd: () -> Unit = {}
    ) {
        if (mAnimator != null) mAnimator.cancel()
        mAnimator = ValueAnimator.ofFloat(mDrawScale, scale)
        mAnimator.addUpdateListener { a: ValueAnimator -> gotoDrawState(a.animatedValue as Float) }
        mAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
                mAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        mAnimator.setDuration(duration)
        mAnimator.start()
    }

    /**
     * Pans by the offset that would bring the crop box inside the display rect, passing the
     * negated offsets from getXTransition and getYTransition to move. The box is recomputed first
     * because the zoom just changed where it sits on screen.
     */
    private fun animateTransitionToPosition() {
        updateBoundingCropRectOnScreen()
        val xDelta = -getXTransition()
        val yDelta = -getYTransition()
        // The duration is 200 ms, and the animated value is the fraction of the delta applied so far.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // Running totals of what has already been passed to move; they are captured by the
        // listener, so each call to this method keeps its own totals.
        var movedX = 0
        var movedY = 0
        animator.addUpdateListener {
            // Each update moves only the part of the delta not yet applied, so the total pan equals
            // the delta. The final position is then recomputed from mCropBoxF when the animation ends.
            val fraction = it.animatedValue as Float
            val targetX = (xDelta * fraction).toInt()
            val targetY = (yDelta * fraction).toInt()
            move(
                targetX - movedX,
                targetY - movedY
            )
            movedX = targetX
            movedY = targetY
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                mAnimating = false
            }

            // Recomputing from mCropBoxF at the end snaps the box to its exact place, absorbing
            // rounding from the Int steps.
            override fun onAnimationEnd(animation: Animator) {
                updateBoundingCropRectOnScreen()
                invalidate()
                mAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                mAnimating = true
            }
        })
        animator.setDuration(200)
        animator.start()
    }

    /**
     * Offset along x that brings the crop box to the display rect's edge. A box fully past an edge
     * is matched to that edge with its far side; a box that only crosses an edge is matched with
     * its near side. Left is checked before right, so a box wider than the display is aligned on
     * the left. For example, display left 50 and box left 30 give +20.
     */
    private fun getXTransition(): Int {
        val displayRect = getImageDisplayRect()
        var delta: Int
        // Crop box lies outside the image, move it back inside.
        if (mBoundingCropRectOnScreen.left >= displayRect.right) {
            delta = displayRect.right - mBoundingCropRectOnScreen.right
        } else if (mBoundingCropRectOnScreen.right <= displayRect.left) {
            delta = displayRect.left - mBoundingCropRectOnScreen.left
        } else if (mBoundingCropRectOnScreen.left <= displayRect.left) {
            delta = displayRect.left - mBoundingCropRectOnScreen.left
        } else if (mBoundingCropRectOnScreen.right >= displayRect.right) {
            delta = displayRect.right - mBoundingCropRectOnScreen.right
        } else {
            // No transition in x direction.
            delta = 0
        }
        return delta
    }

    /**
     * Same rules as getXTransition along y, with top checked before bottom.
     */
    private fun getYTransition(): Int {
        val displayRect = getImageDisplayRect()
        var delta: Int
        // Crop box lies outside the image, move it back inside.
        if (mBoundingCropRectOnScreen.top >= displayRect.bottom) {
            delta = displayRect.bottom - mBoundingCropRectOnScreen.bottom
        } else if (mBoundingCropRectOnScreen.bottom <= displayRect.top) {
            delta = displayRect.top - mBoundingCropRectOnScreen.top
        } else if (mBoundingCropRectOnScreen.top <= displayRect.top) {
            delta = displayRect.top - mBoundingCropRectOnScreen.top
        } else if (mBoundingCropRectOnScreen.bottom >= displayRect.bottom) {
            delta = displayRect.bottom - mBoundingCropRectOnScreen.bottom
        } else {
            // No transition in y direction.
            delta = 0
        }
        return delta
    }

    /**
     * The visible image width: the smaller of the view width and the drawn width, so a zoomed
     * image wider than the view counts only the view width.
     */
    val imageDisplayWidth: Int
        get() = min(super.getWidth(), mDrawWidth)

    val imageDisplayHeight: Int
        get() = min(super.getHeight(), mDrawHeight)

    /**
     * Maps the fractional box to view pixels and insets each side by half a handle, so the handles
     * drawn inside the box straddle the fractional edges. Example: mDrawHeight 1000, fraction 0.1,
     * mTop 50 and a 40-pixel handle give a top of 100 + 50 + 20 = 170. An absent box or a
     * wrong-size array leaves the rect as it was.
     */
    private fun updateBoundingCropRectOnScreen() {
        // mCropBoxF holds top, left, bottom, right as fractions of the drawn image.
        mCropBoxF?.let {
            if (it.size == 4) {
                val top = mDrawHeight * it[0] + mTop + mTopLeftController.height / 2
                val left = mDrawWidth * it[1] + mLeft + mTopLeftController.width / 2
                val bottom = mDrawHeight * it[2] + mTop - mBottomRightController.height / 2
                val right = mDrawWidth * it[3] + mLeft - mBottomRightController.width / 2
                // Values are truncated toward zero by toInt.
                mBoundingCropRectOnScreen.set(
                    left.toInt(),
                    top.toInt(),
                    right.toInt(),
                    bottom.toInt()
                )
            }
        }
    }

    /**
     * Each hit test accepts a square around the handle's anchor point that extends a full handle
     * size beyond the box edge, which makes the target larger than the drawn bitmap.
     */
    private fun touchTopLeftController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.left - mTopLeftController.width)..(mBoundingCropRectOnScreen.left + mTopLeftController.width)
        val yRange = (mBoundingCropRectOnScreen.top - mTopLeftController.height)..(mBoundingCropRectOnScreen.top + mTopLeftController.height)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    private fun touchTopRightController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.right - mTopRightController.width)..(mBoundingCropRectOnScreen.right + mTopRightController.width)
        val yRange = (mBoundingCropRectOnScreen.top - mTopLeftController.height)..(mBoundingCropRectOnScreen.top + mTopRightController.height)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    private fun touchBottomLeftController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.left - mBottomLeftController.width)..(mBoundingCropRectOnScreen.left + mBottomLeftController.width)
        val yRange = (mBoundingCropRectOnScreen.bottom - mBottomLeftController.height)..(mBoundingCropRectOnScreen.bottom + mBottomLeftController.height)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    private fun touchBottomRightController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.right - mBottomRightController.width)..(mBoundingCropRectOnScreen.right + mBottomRightController.width)
        val yRange = (mBoundingCropRectOnScreen.bottom - mBottomRightController.height)..(mBoundingCropRectOnScreen.bottom + mBottomRightController.height)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    /**
     * The top handle's hit area is as wide as the bitmap and centered on the top edge midpoint;
     * vertically it spans one bitmap width, half above and half below the edge.
     */
    private fun touchTopHorizontalController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.left + mBoundingCropRectOnScreen.width() / 2 - mTopHorizontalController.width / 2)..(mBoundingCropRectOnScreen.left + mBoundingCropRectOnScreen.width() / 2 - mTopHorizontalController.width / 2 + mTopHorizontalController.width)
        val yRange = (mBoundingCropRectOnScreen.top - mTopHorizontalController.width / 2)..(mBoundingCropRectOnScreen.top - mTopHorizontalController.width / 2 + mTopHorizontalController.width)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    private fun touchBottomHorizontalController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.left + mBoundingCropRectOnScreen.width() / 2 - mBottomHorizontalController.width / 2)..(mBoundingCropRectOnScreen.left + mBoundingCropRectOnScreen.width() / 2 - mBottomHorizontalController.width / 2 + mBottomHorizontalController.width)
        val yRange = (mBoundingCropRectOnScreen.bottom - mBottomHorizontalController.width / 2)..(mBoundingCropRectOnScreen.bottom - mBottomHorizontalController.width / 2 + mBottomHorizontalController.width)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    /**
     * The left handle's hit area is centered on the left edge midpoint, with a span of one bitmap
     * height along both axes.
     */
    private fun touchLeftVerticalController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.left - mLeftVerticalController.height / 2)..(mBoundingCropRectOnScreen.left - mLeftVerticalController.height / 2 + mLeftVerticalController.height)
        val yRange = (mBoundingCropRectOnScreen.top + mBoundingCropRectOnScreen.height() / 2 - mLeftVerticalController.height / 2)..(mBoundingCropRectOnScreen.top + mBoundingCropRectOnScreen.height() / 2 - mLeftVerticalController.height / 2 + mLeftVerticalController.height)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    private fun touchRightVerticalController(x: Int, y: Int): Boolean {
        val xRange = (mBoundingCropRectOnScreen.right - mRightVerticalController.height / 2)..(mBoundingCropRectOnScreen.right - mRightVerticalController.height / 2 + mRightVerticalController.height)
        val yRange = (mBoundingCropRectOnScreen.top + mBoundingCropRectOnScreen.height() / 2 - mRightVerticalController.height / 2)..(mBoundingCropRectOnScreen.top + mBoundingCropRectOnScreen.height() / 2 - mRightVerticalController.height / 2 + mRightVerticalController.height)
        if (x in xRange && y in yRange) {
            return true
        }
        return false
    }

    /**
     * Optional; with none set, ending a drag only clears the drag state.
     */
    private var onMoveControllerListener: OnMoveControllerListener? = null

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnMoveControllerListener(onMoveControllerListener: OnMoveControllerListener) {
        this.onMoveControllerListener = onMoveControllerListener
    }
}
