// Stand-in for the maker's native imaging SDK: vignette processors, leave the image as it is.
package com.meitu.core.processor;

import com.meitu.core.types.NativeBitmap;

public class DarkCornerProcessor {

    public static void darkCorner(NativeBitmap bitmap, int style) {
    }

    public static void darkCorner(NativeBitmap bitmap, int style, float alpha) {
    }

    public static void darkCorner(NativeBitmap bitmap, String stylePath, float alpha) {
    }
}
