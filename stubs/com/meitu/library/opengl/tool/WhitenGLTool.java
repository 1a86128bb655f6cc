// Stand-in for the maker's GL editing SDK: brush tool for skin whitening.
package com.meitu.library.opengl.tool;

import android.content.Context;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.c0;
import com.meitu.library.opengl.widget.UpShowView;

public class WhitenGLTool extends c_2<c0> {

    public WhitenGLTool(Context context, MTGLSurfaceView view, UpShowView upShowView, a_2 config) {
        super(context, view, upShowView, config);
    }

    @Override
    protected c0 v() {
        return new c0(c, 1, 1, 1);
    }
}
