// Stand-in for the maker's native imaging SDK: teeth whitening processors, leave the image as it is.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class TeethBeautyProcessor {

    public static void autoTeethBeautyOptim(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float alpha) {
    }

    public static void whiteProc(NativeBitmap bitmap) {
    }
}
