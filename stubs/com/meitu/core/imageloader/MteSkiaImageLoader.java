// Stand-in for the maker's native imaging SDK: native codec init (nothing to init).
package com.meitu.core.imageloader;

import android.content.Context;

public class MteSkiaImageLoader {

    public void init(Context context) {
    }
}
