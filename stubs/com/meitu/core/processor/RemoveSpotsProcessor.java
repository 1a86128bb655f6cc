// Stand-in for the maker's native imaging SDK: spot removal processors, leave the image as it is.
package com.meitu.core.processor;

import android.graphics.Bitmap;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class RemoveSpotsProcessor {

    public static void autoRemoveSpots2(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint) {
    }

    public static void removeSpots(NativeBitmap bitmap, Bitmap mask, int a, int b) {
    }
}
