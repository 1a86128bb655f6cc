// Stand-in for the maker's face-detection SDK: detector result with the image size it was found in.
package com.meitu.face.ext;

import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.bean.MTImage;

import java.util.ArrayList;

public class MTFaceData {

    private final ArrayList<MTFaceFeature> mFaces;
    private int mDetectWidth;
    private int mDetectHeight;

    public MTFaceData() {
        mFaces = new ArrayList<>();
    }

    public MTFaceData(MTImage image, ArrayList<MTFaceFeature> faces) {
        mFaces = faces == null ? new ArrayList<MTFaceFeature>() : faces;
        if (image != null) {
            mDetectWidth = image.getWidth();
            mDetectHeight = image.getHeight();
        }
    }

    public int getFaceCounts() {
        return mFaces.size();
    }

    public ArrayList<MTFaceFeature> getFaceFeautures() {
        return mFaces;
    }

    public int getDetectWidth() {
        return mDetectWidth;
    }

    public int getDetectHeight() {
        return mDetectHeight;
    }

    public void setDetectWidth(int width) {
        mDetectWidth = width;
    }

    public void setDetectHeight(int height) {
        mDetectHeight = height;
    }

}
