package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rule-of-thirds grid over the preview area, which lies between a top margin and a bottom edge
 * (a bottom of 0 means the view's own bottom, as in full screen).
 */
public class CameraGridLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMarginTop;
    private int mBottom;

    public CameraGridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(128, 255, 255, 255));
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setGridMargin(int top, int bottom) {
        mMarginTop = top;
        mBottom = bottom;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getGridHeight() {
        return (mBottom > 0 ? mBottom : getHeight()) - mMarginTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getGridHeight();
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(width * i / 3, mMarginTop, width * i / 3, mMarginTop + height, mPaint);
            canvas.drawLine(0, mMarginTop + height * i / 3, width, mMarginTop + height * i / 3, mPaint);
        }
    }
}
