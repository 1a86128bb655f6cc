/*
 * Draws a light marker from plain float fields: a filled dot of fixed radius, a stroked circle of
 * mRadius and a stroked ellipse of mRadiusX by mRadiusY, all around one centre. The view does not
 * take touches itself. Its host forwards events to handleTouch, which moves the centre on down and
 * move, and on up also reports the final centre to the listener. The setters only store values, so
 * after changing radii or alpha the caller must call refresh to redraw.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The relight tool's light: a dot with its glow circle and the lit ellipse, dragged by the finger.
 * The listener hears the new centre when the finger lifts.
 */
public class LightSourceView extends View {

    public interface OnLightSourceChangedListener {
        void onLightSourceChanged(float x, float y);
    }

    private static final float DOT_RADIUS = 12f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private float mRadiusX;
    private float mRadiusY;
    private OnLightSourceChangedListener mListener;

    public LightSourceView(Context context) {
        this(context, null);
    }

    public LightSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3f);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setPaintAlpha(float alpha) {
        // Alpha is a 0-to-1 fraction scaled to the paint's 0-255 range and rounded, so 0.5 becomes
        // 128. It applies to all three shapes because they share one paint.
        mPaint.setAlpha(Math.round(alpha * 255));
    }

    public void setCenter(float x, float y) {
        mCenterX = x;
        mCenterY = y;
    }

    public void setRadii(float radiusX, float radiusY) {
        mRadiusX = radiusX;
        mRadiusY = radiusY;
    }

    public void setOnLightSourceChangedListener(OnLightSourceChangedListener listener) {
        mListener = listener;
    }

    public void refresh() {
        invalidate();
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Coordinates are in this view's own space as the event gives them; the centre is
                // not clamped to the bounds.
                setCenter(event.getX(), event.getY());
                refresh();
                break;
            case MotionEvent.ACTION_UP:
                setCenter(event.getX(), event.getY());
                refresh();
                if (mListener != null) {
                    mListener.onLightSourceChanged(mCenterX, mCenterY);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared paint switches style between shapes, filled for the dot and then stroke for
        // the circle and ellipse, so the order of these calls matters.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mCenterX, mCenterY, DOT_RADIUS, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
        // The ellipse's bounding box spans each half-axis on both sides of the centre. With centre
        // (100,100) and radii 40 by 20 it is left 60, top 80, right 140, bottom 120.
        mOval.set(mCenterX - mRadiusX, mCenterY - mRadiusY, mCenterX + mRadiusX, mCenterY + mRadiusY);
        canvas.drawOval(mOval, mPaint);
    }
}
