/*
 * Draws a horizontal track with a thumb and turns touches into a value between min and max.
 * valueToX and xToValue map between values and x positions, scaling each side of the zero point
 * separately. onDraw uses them to place the thumb and fill, and a drag uses them to move progress.
 * progress is the shared state: setRange and setProgress clamp it, and a drag sets it to whole
 * numbers and reports each change to the single listener.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider whose zero point can sit inside the track (at a fraction of its width), so it runs both
 * ways, e.g. -100..100 from the middle or 0..100 from the start. The track fills from the zero
 * point to the thumb. Listeners get the value as a whole number and as a float.
 */
public class TwoDirSeekBar extends View {

    /**
     * During a drag the calls come in this order: onStartTrackingTouch, onProgressChanged for each
     * change, then on lift getProgressOnActionUp and getProgressOnFinally. A cancelled drag gets
     * only getProgressOnFinally.
     */
    public interface OnProgressChangedListener {
        void onStartTrackingTouch();

        void onProgressChanged(boolean fromUser, int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);

        void onProgressDisableTouch();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 8 dp in pixels. The track is inset by this much at both ends so the thumb stays inside the
     * view, and the lines are a third of it thick.
     */
    private final float thumbRadius;
    private OnProgressChangedListener listener;
    private float zeroFraction = 0.5f;
    private int min = -100;
    private int max = 100;
    private float progress;

    public TwoDirSeekBar(Context context) {
        this(context, null);
    }

    public TwoDirSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(thumbRadius / 3);
        fillPaint.setColor(Color.rgb(255, 98, 134));
        fillPaint.setStrokeWidth(thumbRadius / 3);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * zeroFraction is where 0 sits on the track (0.5 the middle, 0 the start). The thumb keeps
     * its value within the new range without reporting it.
     */
    public void setRange(float zeroFraction, int min, int max) {
        this.zeroFraction = zeroFraction;
        this.min = min;
        this.max = max;
        progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public int getMin() {
        return min;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        // Reports with fromUser false even when the clamped value did not change.
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(false, getProgress(), this.progress);
        }
    }

    /**
     * Example: a width of 232 px with thumbRadius 16 gives a 200 px track and, at zeroFraction
     * 0.5, zeroX 116. A value of 50 with max 100 maps to 116 + 100 × 50 / 100 = 166.
     */
    private float valueToX(float value) {
        float width = getWidth() - 2 * thumbRadius;
        float zeroX = thumbRadius + width * zeroFraction;
        if (value >= 0) {
            return max == 0 ? zeroX : zeroX + (width * (1 - zeroFraction)) * value / max;
        }
        // value and min are both negative here, so value / min is positive: -50 with min -100
        // gives 116 - 100 × 0.5 = 66.
        return min == 0 ? zeroX : zeroX - (width * zeroFraction) * value / min;
    }

    private float xToValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        float zeroX = thumbRadius + width * zeroFraction;
        float value;
        if (x >= zeroX) {
            float span = width * (1 - zeroFraction);
            // A side with no width, such as the left side at zeroFraction 0, yields 0 instead of
            // dividing by zero. In the example above, x = 166 gives 50.
            value = span <= 0 ? 0 : (x - zeroX) / span * max;
        } else {
            float span = width * zeroFraction;
            value = span <= 0 ? 0 : (zeroX - x) / span * min;
        }
        // Rounded, so a touch always leaves progress a whole number, then clamped for touches
        // beyond the ends of the track.
        return Math.max(min, Math.min(max, Math.round(value)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, trackPaint);
        float thumbX = valueToX(progress);
        // The fill runs from the zero point to the thumb, leftward for negative values.
        canvas.drawLine(valueToX(0), cy, thumbX, cy, fillPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onProgressDisableTouch();
            }
            // Returning false on a disabled view drops the rest of the gesture, so only its
            // ACTION_DOWN is reported.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                if (listener != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.getProgressOnActionUp(getProgress(), progress);
                    }
                    listener.getProgressOnFinally(getProgress(), progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = xToValue(x);
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(true, getProgress(), progress);
            }
        }
    }
}
