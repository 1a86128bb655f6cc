// Stand-in for the maker's native imaging SDK: filter processors, leave the image as it is.
package com.meitu.core.processor;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

public class FilterProcessor {

    public static void renderGrainFilter(byte[] grain, byte[] pixels, float alpha) {
    }

    public static void renderLutProc(NativeBitmap bitmap, String lutPath, float alpha) {
    }

    public static void renderProc_online(NativeBitmap bitmap, FaceData faceData, String materialPath, String configPath, float alpha) {
    }
}
