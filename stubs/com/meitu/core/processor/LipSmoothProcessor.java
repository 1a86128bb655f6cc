// Stand-in for the maker's native imaging SDK: lip smoothing processor, leaves the image as it is.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class LipSmoothProcessor {

    public static void lipSmooth(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float a, float b) {
    }
}
