/*
 * Lays the picture out itself with an image matrix. gotoDrawState works out the drawn size from
 * the fit-to-view factor and a zoom, and move clamps the position and rebuilds the matrix from
 * mDrawWidth, mDrawHeight, mLeft and mTop. The pinch detector zooms between 1 and maxDrawState(),
 * and the gesture detector drags only while zoomed, reports long presses and turns a confirmed
 * single tap into a click. A new drawable or a new view size resets mDrawWidth to 0, so the next
 * layout is centred.
 */
package com.zaldanor.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for full-screen pictures that reports a long press. The picture is fitted to the
 * view and can be zoomed (pinch) and moved (drag): it is drawn at mLeft/mTop with the size
 * mDrawWidth × mDrawHeight, mDrawScale times the fitted size.
 */
public class ImageViewer extends AppCompatImageView {

    public interface OnLongPressedListener {
        void onLongPressed(MotionEvent event);
    }

    private OnLongPressedListener onLongPressedListener;

    /**
     * onDown returns true so the detector keeps receiving the rest of the gesture; without it,
     * scrolls, long presses and taps would not be reported.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (onLongPressedListener != null) {
                onLongPressedListener.onLongPressed(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return performClick();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // The scroll distances are the previous position minus the current one, hence the
            // negation; at the fitted size a drag is ignored and returns false.
            if (mDrawScale <= 1f) return false;
            move((int) -dx, (int) -dy);
            return true;
        }
    });

    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The new scale is the current one times the pinch factor, clamped: at 2 with a factor
            // of 3 it would be 6 and stops at 4, and below 1 it stays at 1.
            gotoDrawState(Math.max(1f, Math.min(maxDrawState(), mDrawScale * detector.getScaleFactor())));
            return true;
        }
    });

    protected int mDrawWidth;
    protected int mDrawHeight;
    protected float mDrawScale = 1f;
    protected int mLeft;
    protected int mTop;
    protected ValueAnimator mAnimator;
    protected boolean mAnimating;
    private final Matrix drawMatrix = new Matrix();

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    private Bitmap bitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The fitted size times [scale], centred on the view's centre, kept over the view where it is larger. */
    protected void gotoDrawState(float scale) {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        // Example: a 1000×2000 view and a 500×500 picture give fit = min(2, 4) = 2, so scale 1
        // draws 1000×1000 at left 0, top 500. Zooming to 2 draws 2000×2000 and scales the offset
        // from the view centre with the size: left = 500 − 500 × 2 = −500 and top = 1000 − 500 × 2
        // = 0, which keeps the view's centre over the same spot of the picture.
        float fit = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        int oldWidth = mDrawWidth, oldHeight = mDrawHeight;
        mDrawScale = scale;
        mDrawWidth = (int) (d.getIntrinsicWidth() * fit * scale);
        mDrawHeight = (int) (d.getIntrinsicHeight() * fit * scale);
        // An oldWidth of 0 marks a fresh layout, from setImageDrawable or onSizeChanged, so the
        // picture is centred instead of scaled around its previous position.
        if (oldWidth == 0) {
            mLeft = (getWidth() - mDrawWidth) / 2;
            mTop = (getHeight() - mDrawHeight) / 2;
        } else {
            mLeft = getWidth() / 2 - (int) ((getWidth() / 2f - mLeft) * mDrawWidth / oldWidth);
            mTop = getHeight() / 2 - (int) ((getHeight() / 2f - mTop) * mDrawHeight / oldHeight);
        }
        move(0, 0);
    }

    /** The largest zoom: four times the fitted size. */
    protected float maxDrawState() {
        return 4f;
    }

    /** Moves the picture by dx, dy, as far as it stays over the view (or centred, where smaller). */
    protected void move(int dx, int dy) {
        // A side no larger than the view is centred. A larger side is kept between view size minus
        // drawn size and 0, so no gap shows: a drawn width of 2000 in a 1000-wide view keeps mLeft
        // within −1000..0.
        mLeft = mDrawWidth <= getWidth() ? (getWidth() - mDrawWidth) / 2 : Math.max(getWidth() - mDrawWidth, Math.min(0, mLeft + dx));
        mTop = mDrawHeight <= getHeight() ? (getHeight() - mDrawHeight) / 2 : Math.max(getHeight() - mDrawHeight, Math.min(0, mTop + dy));
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0) {
            drawMatrix.setScale(mDrawWidth / (float) d.getIntrinsicWidth(), mDrawHeight / (float) d.getIntrinsicHeight());
            drawMatrix.postTranslate(mLeft, mTop);
            setImageMatrix(drawMatrix);
        }
        invalidate();
    }

    public int getDrawWidth() {
        return mDrawWidth;
    }

    public int getDrawHeight() {
        return mDrawHeight;
    }

    /** The part of the picture shown in the view, at the size it is drawn; null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = bitmap();
        if (source == null || mDrawWidth <= 0) return null;
        // Scales the whole bitmap to the drawn size, then cuts out the window the view shows: with
        // mLeft −500, a drawn width of 2000 and a 1000-wide view, the cut starts at x 500 and is
        // 1000 wide. Where the picture is smaller than the view, its full drawn size is kept.
        Bitmap drawn = Bitmap.createScaledBitmap(source, mDrawWidth, mDrawHeight, true);
        int left = Math.max(0, -mLeft), top = Math.max(0, -mTop);
        return Bitmap.createBitmap(drawn, left, top, Math.min(getWidth(), mDrawWidth - left), Math.min(getHeight(), mDrawHeight - top));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mDrawWidth = 0;
        gotoDrawState(1f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The zoom survives a size change, but the position is centred again.
        mDrawWidth = 0;
        gotoDrawState(mDrawScale);
    }

    public void setOnLongPressedListener(OnLongPressedListener listener) {
        onLongPressedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, but only the gesture detector's result is returned.
        scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }
}
