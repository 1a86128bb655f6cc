/*
 * Draws a filled rectangle with a centered camera icon over the whole view. When started, it
 * shrinks the rectangle frame by frame into a 2·radius square with corner radius radius at the
 * bottom, raised by paddingBottom, while the icon fades and shrinks away. At the end it hides
 * itself and calls the listener. radius and paddingBottom are read on every frame, so they should
 * be set before startAnimation.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.widget;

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

import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class CameraAnimationView extends View {

    private OnAnimListener animListener;
    private int viewWidth;
    private int viewHeight;
    private boolean animating = false;
    /**
     * Not a clock: it holds elapsed milliseconds advanced by a fixed 16 per frame, so the duration
     * depends on frame count rather than real time.
     */
    private long startTime = -1L;
    private RectF rect;
    private int radius;
    private int paddingBottom = 0;
    private Paint fillPaint;
    /**
     * Frames with elapsed 0, 16, …, 160 draw the shrink, 11 in all; the next frame, at 176, ends
     * it.
     */
    private static final long DURATION_MS = 160;
    //drawing icon
    private Bitmap iconBitmap;
    private Paint iconPaint;
    private Matrix iconMatrix;


    public CameraAnimationView(Context context) {
        this(context, null);
    }

    public CameraAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.color_ff813c));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        //----init icon
        iconMatrix = new Matrix();
        iconPaint = new Paint();
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setFilterBitmap(true);
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_camera);
        // The icon is rescaled to 170 dp square, so drawing it at the idle 0.8 scale gives 136 dp.
        int w = DimenUtils.dp2px(getContext(), 85) * 2;
        int h = DimenUtils.dp2px(getContext(), 85) * 2;
        iconBitmap = Bitmap.createScaledBitmap(iconBitmap, w, h, true);
    }

    /**
     * Ignored while already running. postInvalidate allows calls from off the UI thread, and the
     * first frame then draws with elapsed 0.
     */
    public void startAnimation() {
        if (!animating) {
            animating = true;
            startTime = 0;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            long delta = startTime;
            startTime += 16;
            if (delta <= DURATION_MS) {
                //高+低
                //还剩多高
                float currentHigh = this.viewHeight - 2.0f * this.radius;
                float deltaHigh = currentHigh * delta / DURATION_MS;
                //还剩多宽
                float curentWidth = this.viewWidth - 2.0f * this.radius;
                float deltaWidth = curentWidth * delta / DURATION_MS;
                //剩余宽
                float remainWidth = viewWidth - deltaWidth;
                float remainHigh = viewHeight - deltaHigh;
                //当前圆角
                float currentRaius = this.radius * delta / DURATION_MS;
                float currentPadding = this.paddingBottom * delta / DURATION_MS;
                // The rect stays centered horizontally, but its top moves down by the full
                // deltaHigh, so it collapses toward the bottom, lifted by the current padding.
                rect.set(deltaWidth / 2.0f
                        , deltaHigh - currentPadding
                        , deltaWidth / 2.0f + remainWidth
                        , deltaHigh + remainHigh - currentPadding);
                canvas.drawRoundRect(rect, currentRaius, currentRaius, fillPaint);
                //----------draw icon
                if (iconBitmap != null) {
                    // The icon fades and shrinks together; at delta 80, alpha 0.5 gives paint
                    // alpha 127 and scale 0.4, centered in the current rect.
                    float alpha = 1.0f - 1.0f * delta / DURATION_MS;
                    iconPaint.setAlpha((int) (255 * alpha));
                    iconMatrix.reset();
                    iconMatrix.postScale(0.8f * alpha, 0.8f * alpha);
                    float drawStartX = (remainWidth - iconBitmap.getWidth() * 0.8f * alpha) / 2.0f + rect.left;
                    float drawStartY = (remainHigh - iconBitmap.getHeight() * 0.8f * alpha) / 2.0f + rect.top;
                    iconMatrix.postTranslate(drawStartX, drawStartY);
                    canvas.drawBitmap(iconBitmap, iconMatrix, iconPaint);
                }
                // Schedules the next frame; the loop stops only when the else branch runs, since
                // it does not invalidate.
                invalidate();
            } else {
                // The final frame draws the same rect as delta equal to DURATION_MS: a 2·radius
                // square from viewHeight − 2·radius − paddingBottom down to viewHeight −
                // paddingBottom.
                animating = false;
                float currentHigh = this.viewHeight - 2.0f * this.radius;
                float curentWidth = this.viewWidth - 2.0f * this.radius;
                rect.set(curentWidth / 2.0f
                        , currentHigh - this.paddingBottom
                        , this.viewWidth - curentWidth + curentWidth / 2.0f
                        , currentHigh + (this.viewHeight - currentHigh) - this.paddingBottom);
                canvas.drawRoundRect(rect, this.radius, this.radius, fillPaint);
                // The view is hidden before the listener is called, so the listener sees it
                // already GONE.
                setVisibility(GONE);
                if (animListener != null) {
                    animListener.onAnimationEnd();
                }
            }
        } else {
            // Idle: a rect wider than the final circle, as after onSizeChanged, draws full with
            // the icon at full alpha; otherwise the finished circle is drawn. rect comes from
            // onSizeChanged, so this needs a layout first.
            float curentWidth = rect.width();
            if (curentWidth > this.radius * 2.0f) {
                canvas.drawRoundRect(rect, 0f, 0f, fillPaint);
                if (null != iconBitmap) {
                    iconPaint.setAlpha(0xFF);
                    iconMatrix.reset();
                    iconMatrix.postScale(0.8f, 0.8f);
                    float drawStartX = (this.viewWidth - iconBitmap.getWidth() * 0.8f) / 2.0f;
                    float drawStartY = (this.viewHeight - iconBitmap.getHeight() * 0.8f) / 2.0f;
                    iconMatrix.postTranslate(drawStartX, drawStartY);
                    canvas.drawBitmap(iconBitmap, iconMatrix, iconPaint);
                }
            } else {
                canvas.drawRoundRect(rect, this.radius, this.radius, fillPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change resets rect to the full bounds, which returns the idle drawing to its
        // starting state.
        rect = new RectF(0, 0, w, h);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setCameraIcon(int resId) {
        // Decodes at the drawable's own size, without the 170 dp rescale that initPaints applies.
        this.iconBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setOnAnimListener(OnAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public interface OnAnimListener {
        void onAnimationEnd();
    }
}
