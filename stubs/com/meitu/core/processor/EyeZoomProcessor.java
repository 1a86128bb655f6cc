// Stand-in for the maker's native imaging SDK: eye enlarging processor, leaves the image as it is.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.NativeBitmap;

public class EyeZoomProcessor {

    public static void autoZoomEye(NativeBitmap bitmap, InterPoint interPoint, float alpha) {
    }
}
