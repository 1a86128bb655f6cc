/*
 * Fills its bounds with a colour and draws an icon at the centre. On startShrink it collapses into
 * a circle of the set radius at the bottom centre, fading and shrinking the icon, then hides
 * itself and notifies a listener. Frames drive the animation: each animating onDraw adds 16 to
 * elapsed and invalidates. setPaddingBottom must come before layout because onSizeChanged folds it
 * into maxRadius. setRadius must also come before drawing because the idle draw compares against
 * it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class ShrinkRectView extends View {
    /**
     * In 16-unit frame steps, times 0 through 160 give 11 animated frames.
     */
    private static final long SHRINK_DURATION = 160L;

    private Paint paint, iconPaint;

    private Bitmap icon;

    private Matrix matrix;

    private RectF rect;

    /**
     * radius is the final circle radius; maxRadius is half the diagonal of the area above
     * paddingBottom and is the circle's starting radius.
     */
    private int viewWidth, viewHeight, radius, maxRadius;

    private boolean animating = false;

    private long elapsed = -1;

    private OnShrinkEndListener animListener;

    private int paddingBottom = 0;

    public interface OnShrinkEndListener {
        void onShrinkEnd();
    }

    public ShrinkRectView(Context context) {
        this(context, null, 0, 0);
    }

    public ShrinkRectView(Context context, int color, int icon) {
        this(context, null, color, icon);
    }

    public ShrinkRectView(Context context, AttributeSet attrs, int color, int icon) {
        this(context, attrs, 0, color, icon);
    }

    public ShrinkRectView(Context context, AttributeSet attrs, int defStyleAttr, int color, int icon) {
        super(context, attrs, defStyleAttr);
        init(color, icon);
    }

    private void init(int color, int iconResId) {
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        if (color != Color.TRANSPARENT) {
            paint.setColor(color);
        } else {
            paint.setColor(getResources().getColor(R.color.color_ff813c));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        matrix = new Matrix();
        iconPaint = new Paint();
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setFilterBitmap(true);

        if (iconResId != 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconResId);
        } else {
            // With no icon id, a built-in camera drawable is used.
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_animation_camera);
        }
        int width = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_width);
        int height = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_height);
        width *= 2;
        height *= 2;
        icon = Bitmap.createScaledBitmap(icon, width, height, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            long time = elapsed;
            elapsed += 16;
            if (time <= SHRINK_DURATION) {
                // Linear interpolation toward a 2*radius square: for a 400x300 view, radius 50 and
                // time 80, spaceW = 300 * 0.5 = 150 and spaceH = 100, giving a rect of 250 by 200.
                float spaceW = (viewWidth - radius * 2F) * time  / SHRINK_DURATION;
                float spaceH = (viewHeight - radius * 2F) * time / SHRINK_DURATION;

                float rectWidth = viewWidth - spaceW;
                float rectHeight = viewHeight - spaceH;
                float circleRadius = maxRadius - (maxRadius - radius) * time / SHRINK_DURATION;
                float offsetY = paddingBottom * time / SHRINK_DURATION;

                // During the animation this rect only positions the icon; the filled shape drawn
                // is the circle.
                rect.set(spaceW / 2, spaceH - offsetY, spaceW / 2 + rectWidth,
                        spaceH + rectHeight - offsetY);
                // The circle's bottom stays paddingBottom above the view's bottom, so its centre
                // rises as the radius grows toward maxRadius or falls toward radius.
                canvas.drawCircle(viewWidth / 2, viewHeight - paddingBottom - circleRadius,
                        circleRadius, paint);

                if (icon != null) {
                    // The icon fades and scales together: at time 80 the alpha is 127 and the
                    // scale is 0.4.
                    float alpha = 1 - time * 1.0F / SHRINK_DURATION;
                    iconPaint.setAlpha((int) (alpha * 255));
                    matrix.reset();
                    matrix.postScale(0.8f * alpha, 0.8f * alpha);

                    float left = rectWidth - icon.getWidth() * alpha * 0.8f;
                    left /= 2;
                    left += rect.left;
                    float top = rectHeight - icon.getHeight() * alpha * 0.8f;
                    top /= 2;
                    top += rect.top;

                    matrix.postTranslate(left, top);

                    canvas.drawBitmap(icon, matrix, iconPaint);
                }

                invalidate();
            } else {
                animating = false;
                float newSpaceW = viewWidth - radius * 2F;
                float newSpaceH = viewHeight - radius * 2F;
                // The final rect is 2*radius square with its top at viewHeight - 2*radius -
                // paddingBottom, so the rounded rect is a circle; it is drawn once before the view
                // hides.
                rect.set(newSpaceW / 2, newSpaceH - paddingBottom, viewWidth - newSpaceW / 2,
                        newSpaceH + (viewHeight - newSpaceH) - paddingBottom);
                canvas.drawRoundRect(rect, radius, radius, paint);

                setVisibility(View.GONE);
                if (animListener != null)
                    animListener.onShrinkEnd();
            }
        } else {
            // At rest, a rect wider than 2*radius draws the full block with its icon, and a
            // narrower one draws only the rounded shape.
            if (rect.width() > radius * 2F) {
                canvas.drawRoundRect(rect, 0, 0, paint);
                if (icon != null) {
                    iconPaint.setAlpha(255);
                    matrix.reset();
                    matrix.postScale(0.8f, 0.8f);

                    float left = viewWidth - icon.getWidth() * 0.8f;
                    left /= 2;

                    float top = viewHeight - icon.getHeight() * 0.8f;
                    top /= 2;

                    matrix.postTranslate(left, top);

                    canvas.drawBitmap(icon, matrix, iconPaint);
                }
            } else {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        rect = new RectF(0, 0, w, h);
        viewWidth = w;
        viewHeight = h;
        // (int) applies to the square root before halving: a 400x300 view with no padding gives
        // 500 / 2 = 250.
        maxRadius = (int) Math.sqrt(Math.pow(viewWidth, 2) + Math.pow((viewHeight - paddingBottom), 2)) / 2;
    }

    public void startShrink() {
        // A call while a shrink is running is ignored, and elapsed is not reset.
        if (!animating) {
            animating = true;
            elapsed = 0;
            postInvalidate();
        }
    }

    public void setOnAnimListener(OnShrinkEndListener listener) {
        animListener = listener;
    }

    public void setPaddingBottom(int bottom) {
        paddingBottom = bottom;
    }

    public void setRadius(int cornerRadius) {
        // The same value is used as the end circle radius and as the corner radius of the idle and
        // final shapes.
        radius = cornerRadius;
    }
}
