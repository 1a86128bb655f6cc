// Stand-in for the maker's utility library: callback receiving a processed NativeBitmap.
package com.makeup.library.common.callback;

import com.meitu.core.types.NativeBitmap;

public interface NativeBitmapCallback {

    void onResult(NativeBitmap bitmap);
}
