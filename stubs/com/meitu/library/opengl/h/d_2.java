// Stand-in for the maker's GL editing SDK: GL effect tool over the surface's image; the effect passes the image through.
package com.meitu.library.opengl.h;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.b_2;
import com.meitu.library.opengl.listener.GLGestureListener;
import com.meitu.library.opengl.tune.BaseTuneGroup;

public abstract class d_2<G extends BaseTuneGroup> {

    protected MTGLSurfaceView a;
    protected b_2 b;
    protected Context c;
    protected G d;
    protected GLGestureListener e;
    private boolean mShowOriginal;

    public d_2(Context context, MTGLSurfaceView view, b_2.d_2 listener) {
        a = view;
        c = context;
        b = view.getGlRenderer();
        b.a(listener);
        e = new com.meitu.library.opengl.listener.b_2(view);
        d = v();
        b.a(d);
    }

    protected abstract G v();

    public void w() {
        a.requestRender();
    }

    public void A() {
        mShowOriginal = true;
        w();
    }

    public void B() {
        mShowOriginal = false;
        w();
    }

    public void showOriginal() {
        A();
    }

    public void showEffect() {
        B();
    }

    public void d() {
    }

    public void f() {
    }

    public void i() {
    }

    public NativeBitmap z() {
        NativeBitmap image = a.getImage();
        return image == null || image.isRecycled() ? null : image.copy();
    }

    public NativeBitmap getResultBitmap() {
        return z();
    }
}
