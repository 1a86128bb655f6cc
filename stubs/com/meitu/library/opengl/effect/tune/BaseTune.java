// Stand-in for the maker's GL editing SDK: a shader program pass (no GL here, so it is never drawn).
package com.meitu.library.opengl.effect.tune;

import android.content.Context;

public class BaseTune {

    protected final Context mContext;
    protected int programHandle;

    public BaseTune(Context context) {
        this(context, null, null);
    }

    public BaseTune(Context context, String vertexShader, String fragmentShader) {
        mContext = context;
    }

    protected void onInit() {
    }

    protected void beforeDraw() {
    }
}
