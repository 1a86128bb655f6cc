/*
 * Shows the fine-tune photo and lets the user drag named face points over it. Points live in photo
 * pixels in the map handed to setPointDataSource. For drawing and hit tests they are converted to
 * and from view pixels through the image matrix and padding. A drag edits that map's FacePoint
 * objects in place; on release onPointsChanged fires. getWeitiaoPosition returns copies of the
 * current positions.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.HashMap;
import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.FacialFeatures;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.FacePoint;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.listener.OnMovePointListener;

/**
 * The fine tune's photo with the face points drawn on it. A point is dragged with the finger;
 * on release the listener hears that the points changed. Points are kept in photo pixels.
 */
public class MakeupPointImageView extends AppCompatImageView {

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24dp in pixels: the hit radius for grabbing a point. Dots are drawn at a quarter of it.
     */
    private final float touchRadius;
    private Map<String, FacePoint> points = new HashMap<>();
    private OnMovePointListener listener;
    private FacialFeatures facialFeature = FacialFeatures.Face;
    private FacePoint dragging;

    public MakeupPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setColor(Color.WHITE);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
    }

    public void setOnMovePointListener(OnMovePointListener listener) {
        this.listener = listener;
    }

    public void setFacialFeature(FacialFeatures facialFeature) {
        this.facialFeature = facialFeature;
        invalidate();
    }

    /**
     * The map is kept, not copied, so drags change the caller's FacePoint objects directly.
     */
    public void setPointDataSource(Map<String, FacePoint> points) {
        this.points = points;
    }

    /**
     * The points as they stand now (photo pixels), by key.
     */
    public HashMap<String, PointF> getWeitiaoPosition() {
        HashMap<String, PointF> positions = new HashMap<>();
        for (Map.Entry<String, FacePoint> entry : points.entrySet()) {
            if (entry.getValue() != null) {
                positions.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
            }
        }
        return positions;
    }

    /**
     * Photo pixels to view pixels. The image matrix places the drawable inside the padding, so
     * padding is added after mapping. Example: scale 0.5 and padding 10 turn photo (100, 200) into
     * view (60, 110).
     */
    private float[] toView(PointF point) {
        float[] xy = {point.x, point.y};
        getImageMatrix().mapPoints(xy);
        xy[0] += getPaddingLeft();
        xy[1] += getPaddingTop();
        return xy;
    }

    /**
     * Inverse of toView: padding is removed first, then the inverted image matrix maps back, so
     * view (60, 110) returns photo (100, 200) in the example above.
     */
    private float[] toImage(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] xy = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(xy);
        return xy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are drawn only in Face mode; other modes show the plain photo, though points can
        // still be dragged there.
        if (facialFeature != FacialFeatures.Face) {
            return;
        }
        for (FacePoint point : points.values()) {
            if (point != null) {
                float[] xy = toView(point);
                canvas.drawCircle(xy[0], xy[1], touchRadius / 4, pointPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first point within touchRadius in the map's iteration order is grabbed; with
                // overlapping points that order decides which one.
                dragging = null;
                for (FacePoint point : points.values()) {
                    if (point != null) {
                        float[] xy = toView(point);
                        if (Math.hypot(xy[0] - event.getX(), xy[1] - event.getY()) <= touchRadius) {
                            dragging = point;
                            if (listener != null) {
                                listener.onTipHidden(point.getKey());
                            }
                            break;
                        }
                    }
                }
                // Returning false when nothing was hit means this gesture's later events are not
                // delivered here.
                return dragging != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    float[] xy = toImage(event.getX(), event.getY());
                    dragging.set(xy[0], xy[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a finished drag notifies, and cancel counts as a release.
                if (dragging != null) {
                    dragging = null;
                    if (listener != null) {
                        listener.onPointsChanged();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
