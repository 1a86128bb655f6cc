/*
 * Renders the prism effect on the CPU from mSource, the image the surface view held at
 * construction. The focus circle lives in view coordinates in the focus view; updateFocus converts
 * its center and radius into image pixels. After initEffect, each requestRender redraws the whole
 * image from mSource with those values and hands it on as the processed bitmap before the base
 * render. Touches go to the PrismTouchListener, and release frees mSource when the tool is no
 * longer used.
 */
package palma.perfect.makeovercamera.magic.photo.editor.engine.gl.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.config.ScrawlConfig;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.listener.GLGestureListener;
import com.meitu.library.opengl.tune.BaseTuneGroup;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget.PrismFocusView;

/**
 * Prism: outside the focus circle the red and blue channels split sideways, more the farther out,
 * up to the width ratio of the image width; inside the circle the photo stays as it is.
 */
public class PrismGLTool extends c_2<BaseTuneGroup> {

    public interface PrismTouchListener {
        void onTouch(MotionEvent event);

        void onTouchEnd();

        void onFocusHide();

        void onGLEvent(GLGestureListener glManager);

        void onTransform(float offsetX, float offsetY, float zoom, boolean isScale);
    }

    private final PrismFocusView mFocusView;
    private final NativeBitmap mSource;
    private PrismTouchListener mTouchListener;
    private float mScrawlWidthRatio;
    private float mFocusRadius;
    private float mImageScale = 1f;
    private final PointF mFocus = new PointF();
    private float mImageRadius;
    /**
     * Set by initEffect; until then requestRender only does the base render.
     */
    private boolean mInitialized;

    public PrismGLTool(Context context, MTGLSurfaceView view, ScrawlConfig config, PrismFocusView focusView) {
        super(context, view, null, config);
        mFocusView = focusView;
        mSource = view.getImage() == null ? null : view.getImage().copy();
    }

    @Override
    protected BaseTuneGroup v() {
        return new BaseTuneGroup(c, 1);
    }

    public void setTouchListener(PrismTouchListener listener) {
        mTouchListener = listener;
    }

    /** Touches on the photo move the focus circle. */
    @Override
    public void i() {
        a.setGestureListener(new GLGestureListener(a) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a listener the touch is left unconsumed; on lift the listener hears
                // onTouchEnd before onFocusHide.
                if (mTouchListener == null) {
                    return false;
                }
                mTouchListener.onTouch(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mTouchListener.onTouchEnd();
                    mTouchListener.onFocusHide();
                }
                return true;
            }
        });
    }

    public void setFocusRadius(float radius) {
        mFocusRadius = radius;
    }

    /** The effect applies from the start, without painting. */
    public void initEffect() {
        mInitialized = true;
        enterScrawlMode();
    }

    /** {@code scale}: image pixels per view pixel; {@code radius}: the default focus radius in image pixels. */
    public void setImageScale(float scale, int radius) {
        mImageScale = scale;
        mImageRadius = radius;
    }

    /** Takes the focus circle's place and size over to the image. */
    public void updateFocus() {
        PointF center = mFocusView.getCenter();
        RectF imageRect = a.getGlRenderer().getImageRect();
        if (mSource == null || imageRect.width() <= 0) {
            return;
        }
        // The view-to-image factor comes from widths alone and is used for both axes. For example,
        // a 2000 px source shown 500 px wide at left 100 gives 4, and a focus center x of 350
        // becomes (350 - 100) × 4 = 1000.
        float toImage = mSource.getWidth() / imageRect.width();
        mFocus.set((center.x - imageRect.left) * toImage, (center.y - imageRect.top) * toImage);
        // A zero radius from the focus view falls back to the value from setFocusRadius; this
        // radius is converted with mImageScale, not toImage.
        float radius = mFocusView.getCurrentRadius() > 0 ? mFocusView.getCurrentRadius() : mFocusRadius;
        mImageRadius = radius * mImageScale;
    }

    public void setScrawlWidthRatio(float ratio) {
        mScrawlWidthRatio = ratio;
    }

    @Override
    public void requestRender() {
        // The effect is skipped until initEffect, when there is no source, and while the image
        // radius is not positive, since the shift ramp below divides by it.
        if (mInitialized && mSource != null && mImageRadius > 0) {
            setProcessedBitmap(render(), true);
        }
        super.requestRender();
    }

    /** Frees the copy of the photo that the effect is drawn from. */
    public void release() {
        if (mSource != null) {
            mSource.recycle();
        }
    }

    private NativeBitmap render() {
        Bitmap image = mSource.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        // Each render allocates two full ARGB buffers of width × height ints.
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        image.getPixels(in, 0, width, 0, 0, width, height);
        float maxShift = mScrawlWidthRatio * width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float distance = (float) Math.hypot(x - mFocus.x, y - mFocus.y);
                // The shift is 0 inside the circle and grows linearly to maxShift at twice the
                // radius, then stays there. For example, width 2000 and ratio 0.01 give maxShift
                // 20; with radius 100, a pixel 150 px from the focus shifts (150 - 100) / 100 × 20
                // = 10 px.
                int shift = Math.round(maxShift * Math.max(0f, Math.min(1f, (distance - mImageRadius) / mImageRadius)));
                int i = y * width + x;
                // Red comes from shift pixels to the right and blue from shift pixels to the left,
                // clamped to the ends of the row; green and alpha stay the pixel's own.
                int red = in[y * width + Math.min(width - 1, x + shift)];
                int blue = in[y * width + Math.max(0, x - shift)];
                out[i] = Color.argb(Color.alpha(in[i]), Color.red(red), Color.green(in[i]), Color.blue(blue));
            }
        }
        return NativeBitmap.createBitmap(Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888));
    }
}
