// Stand-in for the maker's native imaging SDK: skin-tone processor, leaves the image as it is.
package com.meitu.core.processor;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class AdjustSkinProcessor {

    public static void adjustSkinByLutBitmapAndMixFace(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, String lutPath, float alpha, boolean mix) {
    }
}
