// Stand-in for the maker's GL editing SDK: scrawl gesture listener with a touch callback.
package com.meitu.library.opengl.listener;

import com.meitu.library.opengl.MTGLSurfaceView;

public class b_2 extends GLGestureListener {

    public interface a_2 {
        void a();
    }

    private a_2 mCallback;

    public b_2(MTGLSurfaceView view) {
        super(view);
    }

    public void a(a_2 callback) {
        mCallback = callback;
    }
}
