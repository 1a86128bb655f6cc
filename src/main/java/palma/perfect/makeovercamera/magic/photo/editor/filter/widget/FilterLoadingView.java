/*
 * Draws a pack's download progress as a faint full ring with a white arc on top. setProgress
 * clamps the value and redraws, and onDraw turns the percentage into a sweep angle from the top.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress of a pack as a ring filled clockwise (0-100).
 */
public class FilterLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public FilterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke, converted to pixels with the screen density; for example, density 3 gives
        // 12 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values are clamped to 0–100, so -5 draws as 0 and 150 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the stroke, centred on the oval's edge, stays inside the
        // view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.argb(96, 255, 255, 255));
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, the top, and sweeps 360 × progress / 100 clockwise; 25
        // gives a 90-degree quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
