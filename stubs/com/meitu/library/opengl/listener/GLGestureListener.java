// Stand-in for the maker's GL editing SDK: gesture listener of the image surface (consumes no touch).
package com.meitu.library.opengl.listener;

import android.view.MotionEvent;
import android.view.View;

import com.meitu.library.opengl.MTGLSurfaceView;

public class GLGestureListener implements View.OnTouchListener {

    protected final MTGLSurfaceView mGLSurfaceView;

    public GLGestureListener(MTGLSurfaceView view) {
        mGLSurfaceView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
