// Stand-in for the maker's native imaging SDK: GL face-reshape processor, draws nothing.
package com.meitu.core.processor;

import com.meitu.core.types.FaceData;

public class MTuneProcessor {

    public void init() {
    }

    public void release() {
    }

    public void setFaceData(FaceData faceData, int width, int height) {
    }

    public void setParameterValues(int type, float[] values) {
    }

    public void drawToTexture(int faceId, int srcTexture, int width, int height, int dstTexture) {
    }
}
