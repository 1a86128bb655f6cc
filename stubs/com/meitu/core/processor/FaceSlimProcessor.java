// Stand-in for the maker's native imaging SDK: face slimming processor, leaves the image as it is.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.NativeBitmap;

public class FaceSlimProcessor {

    public static void autoSlimFace(NativeBitmap bitmap, InterPoint interPoint, float alpha) {
    }
}
