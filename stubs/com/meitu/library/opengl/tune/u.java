// Stand-in for the maker's GL editing SDK: mix-channel pass with a progress (draws nothing).
package com.meitu.library.opengl.tune;

import android.content.Context;

public class u extends TextureTune {

    private float mProgress;

    public u(Context context) {
        super(context, null, null);
    }

    public void a(float progress) {
        mProgress = progress;
    }
}
