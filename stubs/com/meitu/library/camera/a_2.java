// Stand-in for the maker's camera SDK: wrapper of the Activity/Context that owns the camera.
package com.meitu.library.camera;

import android.content.Context;

public class a_2 {

    private final Context mContext;

    public a_2(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
