// Stand-in for the maker's native imaging SDK: eye brightening processors, leave the image as it is.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class EyeBrightProcessor {

    public static void autoBrightEyeOstu(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float alpha) {
    }

    public static void brightProc(NativeBitmap bitmap, int a, int b) {
    }
}
