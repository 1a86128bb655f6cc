// Stand-in for the maker's native imaging SDK: skin smoothing processor, leaves the image as it is.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class BeautyProcessor {

    public static void skinBeautySameToiOS(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, int mode, boolean a, boolean b, float alpha) {
    }
}
