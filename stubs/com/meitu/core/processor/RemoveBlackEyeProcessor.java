// Stand-in for the maker's native imaging SDK: dark-circle removal processors, leave the image as it is.
package com.meitu.core.processor;

import android.graphics.Bitmap;

import com.meitu.core.face.InterPoint;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class RemoveBlackEyeProcessor {

    public static void autoRemoveBlackEye(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, float alpha) {
    }

    public static void removeBlackEye(NativeBitmap bitmap, Bitmap mask) {
    }
}
