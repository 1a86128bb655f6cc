/*
 * Fills its bounds with a colour and draws an optional icon at the centre. On startFade it fades
 * both out, then hides itself and notifies a listener. onSizeChanged sets the rect and dimensions
 * that onDraw uses, so drawing depends on layout having happened. The fade is driven by frames:
 * each animating onDraw adds 40 to elapsed and invalidates, so the real duration follows the frame
 * rate.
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

public class FadeOutView extends View {

    /**
     * Measured in the 40-unit steps added per frame, so times 0 through 400 give 11 drawn frames.
     */
    private static final long FADE_DURATION = 400;

    private Paint paint, bitmapPaint;

    private Bitmap icon;

    private Matrix matrix;

    private RectF rect;

    private int viewWidth, viewHeight;

    private boolean animating = false;

    /**
     * Stays -1 until startFade sets it to 0.
     */
    private long elapsed = -1;

    private OnAnimEndListener animListener;

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    public FadeOutView(Context context) {
        this(context, null, 0, 0);
    }

    public FadeOutView(Context context, int color, int icon) {
        this(context, null, color, icon);
    }

    public FadeOutView(Context context, AttributeSet attrs, int color, int icon) {
        this(context, attrs, 0, color, icon);
    }

    public FadeOutView(Context context, AttributeSet attrs, int defStyleAttr, int color, int icon) {
        super(context, attrs, defStyleAttr);
        init(color, icon);
    }

    public void init(int color, int iconResId) {
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        // Color.TRANSPARENT (0) as the argument selects the default colour resource instead.
        if (color != Color.TRANSPARENT) {
            paint.setColor(color);
        } else {
            paint.setColor(getResources().getColor(R.color.color_ff813c));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        matrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        if (iconResId != 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconResId);
        }
        // The icon is scaled to twice the feature-icon size and later drawn at 0.8, so it shows at
        // 1.6 times that size.
        int width = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_width);
        int height = getResources().getDimensionPixelSize(R.dimen.home_feature_icon_height);
        width *= 2;
        height *= 2;
        if (icon != null) {
            icon = Bitmap.createScaledBitmap(icon, width, height, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            // Time is read before the step, so the first frame draws fully opaque; at time 200 the
            // alpha is (1 - 0.5) * 255 = 127.
            long time = elapsed;
            elapsed += 40;
            if (time <= FADE_DURATION) {
                paint.setAlpha((int) ((1 - time * 1.0F / FADE_DURATION) * 255));
                // Corner radii of 0 make this a plain rectangle.
                canvas.drawRoundRect(rect, 0, 0, paint);
                if (icon != null) {
                    bitmapPaint.setAlpha((int) ((1 - time * 1.0F / FADE_DURATION) * 255));
                    // The matrix is rebuilt here with the same scale and centring as a
                    // non-animating draw.
                    matrix.reset();
                    matrix.postScale(0.8f, 0.8f);
                    matrix.postTranslate((viewWidth - icon.getWidth() * 0.8f) / 2,
                            (viewHeight - icon.getHeight() * 0.8f) / 2);
                    canvas.drawBitmap(icon, matrix, bitmapPaint);
                }
                invalidate();
            } else {
                // The first frame past 400 draws nothing, hides the view and notifies once,
                // because animating is cleared first.
                animating = false;
                setVisibility(View.GONE);
                if (animListener != null)
                    animListener.onAnimEnd();
            }
        } else {
            canvas.drawRoundRect(rect, 0, 0, paint);

            if (icon != null) {
                bitmapPaint.setAlpha(255);
                matrix.reset();
                matrix.postScale(0.8f, 0.8f);

                // Centres the scaled icon; a 300-pixel-wide view with a 200-pixel icon shown at
                // 160 gives a left of 70.
                float left = viewWidth - icon.getWidth() * 0.8f;
                left /= 2;

                float top = viewHeight - icon.getHeight() * 0.8f;
                top /= 2;

                matrix.postTranslate(left, top);

                canvas.drawBitmap(icon, matrix, bitmapPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // rect is only set here, and onDraw relies on it being non-null.
        rect = new RectF(0, 0, w, h);
        viewWidth = w;
        viewHeight = h;
    }

    public void startFade() {
        // A call while a fade is running is ignored, and elapsed is not reset.
        if (!animating) {
            animating = true;
            elapsed = 0;
            postInvalidate();
        }
    }

    public void setOnAnimListener(OnAnimEndListener listener) {
        animListener = listener;
    }
}
