package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider whose fill grows from a zero point in either direction (-100..100 with zero in the
 * middle, or 0..100 with zero at the left). Progress values are whole numbers between min and max.
 */
public class TwoDirSeekBar extends View {

    public interface OnProgressChangedListener {
        /** During a drag (isStop false) and once more when the finger lifts (isStop true). */
        void onProgressChanged(boolean isStop, int progress, float motionX);

        /** The finger lifted at this progress; percent is its place on the bar (0..1). */
        void getProgressOnActionUp(int progress, float percent);

        /** The slider settled at this progress. */
        void getProgressOnFinally(int progress, float percent);

        void onStartTrackingTouch();

        void onProgressDisableTouch();
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private float mZeroPercent;
    private int mMin = 0;
    private int mMax = 100;
    private int mProgress;
    private OnProgressChangedListener mListener;

    public TwoDirSeekBar(Context context) {
        this(context, null);
    }

    public TwoDirSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 8 * context.getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(Color.GRAY);
        mTrackPaint.setStrokeWidth(mThumbRadius / 3);
        mFillPaint.setColor(Color.WHITE);
        mFillPaint.setStrokeWidth(mThumbRadius / 3);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /** zeroPercent: where zero sits on the bar (0.5 for -100..100, 0 for 0..100). */
    public void setRange(float zeroPercent, int min, int max) {
        mZeroPercent = zeroPercent;
        mMin = min;
        mMax = max;
        mProgress = Math.max(min, Math.min(max, mProgress));
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(mMin, Math.min(mMax, Math.round(progress)));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMin() {
        return mMin;
    }

    private float getPercent() {
        return (mProgress - mMin) / (float) (mMax - mMin);
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - mThumbRadius - trackLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = trackLeft();
        float width = trackWidth();
        canvas.drawLine(left, y, left + width, y, mTrackPaint);
        float zeroX = left + width * mZeroPercent;
        float thumbX = left + width * getPercent();
        canvas.drawLine(zeroX, y, thumbX, y, mFillPaint);
        canvas.drawCircle(thumbX, y, mThumbRadius, mFillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (mListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mListener.onProgressDisableTouch();
            }
            return false;
        }
        float width = trackWidth();
        float percent = width <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - trackLeft()) / width));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch();
                }
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                setProgress(mMin + percent * (mMax - mMin));
                if (mListener != null) {
                    mListener.onProgressChanged(false, mProgress, event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(mMin + percent * (mMax - mMin));
                if (mListener != null) {
                    mListener.onProgressChanged(true, mProgress, event.getX());
                    mListener.getProgressOnActionUp(mProgress, getPercent());
                    mListener.getProgressOnFinally(mProgress, getPercent());
                }
                return true;
            default:
                return false;
        }
    }
}
