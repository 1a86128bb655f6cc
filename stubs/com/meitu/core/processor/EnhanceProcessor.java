// Stand-in for the maker's native imaging SDK: shadow/highlight mask, here a copy of the image.
package com.meitu.core.processor;

import com.meitu.core.types.NativeBitmap;

public class EnhanceProcessor {

    public static NativeBitmap getShadowHighLightMask(NativeBitmap bitmap, int level) {
        return bitmap.copy();
    }
}
