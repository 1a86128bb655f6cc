// Stand-in for the maker's GL editing SDK: the image surface; shows the current image fit-centre and runs queued GL work at once.
package com.meitu.library.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.listener.GLGestureListener;

public class MTGLSurfaceView extends GLSurfaceView {

    private final b_2 mRenderer = new b_2(this);
    private final float[] mProjection = new float[16];
    private GLGestureListener mGestureListener;
    private NativeBitmap mImage;
    private Bitmap mShown;

    public MTGLSurfaceView(Context context) {
        this(context, null);
    }

    public MTGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.opengl.Matrix.setIdentityM(mProjection, 0);
        setWillNotDraw(false);
    }

    public void setGestureListener(GLGestureListener listener) {
        mGestureListener = listener;
        setOnTouchListener(listener);
    }

    public float[] getProjectionMatrix() {
        return mProjection;
    }

    public b_2 getGlRenderer() {
        return mRenderer;
    }

    public NativeBitmap getImage() {
        return mImage;
    }

    public void setImage(NativeBitmap image) {
        mImage = image;
        requestRender();
    }

    /**
     * Runs the work at once on the caller's thread, logging and dropping any throwable, unlike
     * GLSurfaceView, which queues it for its GL thread.
     */
    @Override
    public void queueEvent(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            Log.w("MTGLSurfaceView", "GL work skipped: " + t);
        }
    }

    /**
     * Schedules onDraw through postInvalidate, unlike GLSurfaceView, which has its GL thread draw
     * a frame.
     */
    @Override
    public void requestRender() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShown != null) {
            mShown.recycle();
            mShown = null;
        }
        if (mImage == null || mImage.isRecycled()) {
            return;
        }
        mShown = mImage.getImage();
        canvas.drawBitmap(mShown, null, mRenderer.getImageRect(), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    RectF fitCentre() {
        if (mImage == null || mImage.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        float s = Math.min((float) getWidth() / mImage.getWidth(), (float) getHeight() / mImage.getHeight());
        float w = mImage.getWidth() * s;
        float h = mImage.getHeight() * s;
        return new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }
}
