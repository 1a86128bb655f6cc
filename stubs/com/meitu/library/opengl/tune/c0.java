// Stand-in for the maker's GL editing SDK: mask scrawl tune group with undo history over framebuffers (draws nothing).
package com.meitu.library.opengl.tune;

import android.content.Context;

import java.nio.FloatBuffer;

public class c0 extends AbsBaseScrawlGroup {

    public static class History {
        private int mIndex;

        public int getCurrentFboIndex() {
            return mIndex;
        }
    }

    protected FloatBuffer v;
    protected FloatBuffer w;
    protected v q0;
    protected v R;
    protected History P = new History();

    public c0(Context context, int first, int second, int third) {
        super(context, first + second + third);
        q0 = new v(context);
        R = new v(context);
    }

    public void a(int[] textures) {
    }

    protected void D() {
    }

    public void N() {
    }

    public boolean d(int fboIndex) {
        return fboIndex >= 0 && fboIndex < A.length && A[fboIndex] != 0;
    }

    public void f(int fboIndex) {
    }

    public void o() {
    }

    public void F() {
    }

    public void P() {
    }
}
