// Stand-in for the maker's GL editing SDK: brush (scrawl) tool over the surface's image; the effect passes the image through.
package com.meitu.library.opengl.h;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.listener.GLGestureListener;
import com.meitu.library.opengl.listener.b_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.tune.BaseTuneGroup;
import com.meitu.library.opengl.widget.UpShowView;

public abstract class c_2<R extends BaseTuneGroup> {

    protected MTGLSurfaceView a;
    protected Context c;
    protected R d;
    protected GLGestureListener e;
    protected AbsBaseScrawlGroup.ScrawlMode i = AbsBaseScrawlGroup.ScrawlMode.SCRAWL;
    protected UpShowView k;
    protected boolean m;
    protected final a_2 mConfig;
    private boolean mEffectChanged;
    private boolean mScrawled;
    private NativeBitmap mOriginal;
    private NativeBitmap mProcessed;

    public c_2(Context context, MTGLSurfaceView view, UpShowView upShowView, a_2 config) {
        a = view;
        c = context;
        k = upShowView;
        mConfig = config;
        e = new b_2(view) {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                if (!O()) {
                    return false;
                }
                if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                    mConfig.notifyScrawlStart();
                } else if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
                    mScrawled = true;
                    mConfig.notifyScrawlUp();
                }
                return true;
            }
        };
        mOriginal = view.getImage();
        d = v();
        view.getGlRenderer().a(d);
    }

    protected abstract R v();

    protected boolean O() {
        return true;
    }

    public boolean N() {
        return m;
    }

    public void i() {
        a.setGestureListener(e);
    }

    /** Brush or eraser: what a stroke does to the group's mask. */
    public void setScrawlMode(AbsBaseScrawlGroup.ScrawlMode mode) {
        i = mode;
    }

    /** Reads the group's painted result (a mask group: its mask) into out, on the GL thread. */
    public void readScrawlResult(NativeBitmap out) {
        a.queueEvent(() -> d.a(out));
    }

    public void c(NativeBitmap original) {
        a.setImage(original);
    }

    public void setProcessedBitmap(NativeBitmap processed, boolean changed) {
        mProcessed = processed;
        a.setImage(processed);
        mEffectChanged |= changed;
    }

    public void enterScrawlMode() {
        mScrawled = true;
        i();
    }

    public void setShowMode(BaseTuneGroup.ShowMode mode) {
        d.setShowMode(mode);
        NativeBitmap shown = mode == BaseTuneGroup.ShowMode.SHOW_ORI ? mOriginal : mProcessed;
        if (shown != null) {
            a.setImage(shown);
        }
        requestRender();
    }

    public void requestRender() {
        a.requestRender();
    }

    public boolean isEffectChanged() {
        return mEffectChanged;
    }

    /** Brush size in pixels. */
    public void b(float penSize) {
    }

    /** The stand-in keeps no stroke history. */
    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public boolean undo() {
        return false;
    }

    public boolean redo() {
        return false;
    }

    public boolean isProcessed() {
        return mEffectChanged && mScrawled;
    }

    public boolean isScrawled() {
        return mScrawled;
    }

    public NativeBitmap getResultBitmap() {
        NativeBitmap image = a.getImage();
        return image == null || image.isRecycled() ? null : image.copy();
    }
}
