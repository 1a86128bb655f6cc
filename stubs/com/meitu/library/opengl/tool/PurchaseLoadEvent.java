// Stand-in for the maker's GL editing SDK: brush tool for skin smoothing (mild or severe).
package com.meitu.library.opengl.tool;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.listener.GLGestureListener;
import com.meitu.library.opengl.tune.c0;
import com.meitu.library.opengl.widget.UpShowView;

public class PurchaseLoadEvent extends c_2<c0> {

    public PurchaseLoadEvent(Context context, MTGLSurfaceView view, UpShowView upShowView, a_2 config) {
        super(context, view, upShowView, config);
        // The smoothing shows where the user paints: a finished stroke is the effect (passed through).
        GLGestureListener brush = e;
        e = new GLGestureListener(view) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setProcessedBitmap(a.getImage(), true);
                }
                return brush.onTouch(v, event);
            }
        };
    }

    @Override
    protected c0 v() {
        return new c0(c, 1, 1, 1);
    }

    public void useMildSmooth() {
    }

    public void useSevereSmooth() {
    }
}
