/*
 * Keeps a focus circle's centre and radius and draws it as a white stroke only while mShowFocus is
 * set. The host feeds one-finger touches to handleTouch and pinches to startScale, then
 * updateTransform. Both paths call showFocus, which cancels any pending hide. The end of a touch
 * schedules hideFocus after a delay, and each new schedule replaces the last. The listener hears
 * the centre only when a touch ends or is cancelled, and it receives the live PointF itself.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The prism's focus circle over the photo: a drag moves it, a pinch scales it. It shows while it is
 * handled and hides a moment after.
 */
public class PrismFocusView extends View {

    public interface OnFocusChangeListener {
        void onFocusChanged(PointF center);
    }

    private static final long HIDE_DELAY = 800L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * (-1,-1) marks a centre not yet placed. getCenter moves it to the view's middle on first use,
     * which needs a measured size, so that first call must come after layout.
     */
    private final PointF mCenter = new PointF(-1, -1);
    private float mDefaultRadius;
    private float mRadius;
    private float mScaleStartRadius;
    private boolean mShowFocus;
    private float mLastX;
    private float mLastY;
    private OnFocusChangeListener mListener;
    private final Runnable mHideRunnable = this::hideFocus;

    public PrismFocusView(Context context) {
        this(context, null);
    }

    public PrismFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // 80 dp in pixels; pinch scaling keeps the radius between a quarter of this default and
        // four times it.
        mDefaultRadius = 80 * getResources().getDisplayMetrics().density;
        mRadius = mDefaultRadius;
    }

    public PointF getCenter() {
        if (mCenter.x < 0) {
            mCenter.set(getWidth() / 2f, getHeight() / 2f);
        }
        return mCenter;
    }

    public float getCurrentRadius() {
        return mRadius;
    }

    public void setDefaultRadius(float radius) {
        mDefaultRadius = radius;
        mRadius = radius;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mListener = listener;
    }

    public void showFocus() {
        removeCallbacks(mHideRunnable);
        mShowFocus = true;
        invalidate();
    }

    public void delayHideFocus() {
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public void hideFocus() {
        mShowFocus = false;
        invalidate();
    }

    /** One finger moves the circle; the listener hears of the new place when the finger lifts. */
    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getCenter();
                mLastX = event.getX();
                mLastY = event.getY();
                showFocus();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // Moves the centre by the finger's change since the last event, then clamps it
                    // to the view. With width 500, a centre pushed to x = 520 is set back to 500.
                    mCenter.offset(event.getX() - mLastX, event.getY() - mLastY);
                    mCenter.set(Math.max(0, Math.min(getWidth(), mCenter.x)), Math.max(0, Math.min(getHeight(), mCenter.y)));
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the last position resets to the finger that
                // stays, so the next one-finger move does not jump by the gap between them. If
                // index 0 lifts, index 1 is used; otherwise index 0 is used.
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                delayHideFocus();
                if (mListener != null) {
                    mListener.onFocusChanged(mCenter);
                }
                break;
            default:
                break;
        }
    }

    /** A pinch begins: later zooms scale the radius it had now. */
    public void startScale() {
        mScaleStartRadius = mRadius;
    }

    public void updateTransform(float offsetX, float offsetY, float zoom) {
        getCenter().offset(offsetX, offsetY);
        // mScaleStartRadius stays 0 until startScale runs, so before that the zoom is ignored and
        // only the offset applies. With a default of 80, a start radius of 100 and zoom 5, the
        // result 500 is cut to the cap of 320.
        if (mScaleStartRadius > 0) {
            mRadius = Math.max(mDefaultRadius / 4, Math.min(mDefaultRadius * 4, mScaleStartRadius * zoom));
        }
        showFocus();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowFocus) {
            PointF center = getCenter();
            canvas.drawCircle(center.x, center.y, mRadius, mPaint);
        }
    }
}
