// Stand-in for the maker's native imaging SDK: blur processors, leave the image as it is.
package com.meitu.core.processor;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class BlurProcessor {

    public static void filmFocus(NativeBitmap bitmap, FaceData faceData, int mode) {
    }

    public static void stackBlur(NativeBitmap bitmap, int radius) {
    }
}
