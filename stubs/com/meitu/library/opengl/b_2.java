// Stand-in for the maker's GL editing SDK: the surface's renderer; holds the tune group and the on-screen image rectangle.
package com.meitu.library.opengl;

import android.graphics.RectF;

import com.meitu.library.opengl.tune.BaseTuneGroup;

public class b_2 {

    public interface d_2 {
        void a();
    }

    private final MTGLSurfaceView mView;
    private BaseTuneGroup mTuneGroup;
    private d_2 mListener;

    b_2(MTGLSurfaceView view) {
        mView = view;
    }

    public void a(d_2 listener) {
        mListener = listener;
    }

    public void a(BaseTuneGroup tuneGroup) {
        mTuneGroup = tuneGroup;
    }

    public RectF getImageRect() {
        return mView.fitCentre();
    }
}
