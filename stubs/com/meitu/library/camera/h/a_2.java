// Stand-in for the maker's camera SDK: preview gesture node that reports pinch zoom and flings.
package com.meitu.library.camera.h;

import android.view.MotionEvent;

import com.meitu.library.camera.i.i.w.c_2;

public class a_2 implements c_2 {

    public interface a_3 {
        void a(float scale);

        void a();

        void b();
    }

    protected final a_3 mZoomListener;

    public a_2(a_3 zoomListener, boolean flag) {
        mZoomListener = zoomListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return false;
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return false;
    }
}
