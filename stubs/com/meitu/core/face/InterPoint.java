// Stand-in for the maker's native imaging SDK: interpolated face landmarks for the face processors (holds nothing).
package com.meitu.core.face;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class InterPoint {

    public boolean run(NativeBitmap bitmap, FaceData faceData) {
        return faceData != null && faceData.getFaceCount() > 0;
    }
}
