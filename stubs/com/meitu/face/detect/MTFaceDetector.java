// Stand-in for the maker's face-detection SDK: reports the faces named by `standin.faces` (default 1), side by side in proportion to the image.
package com.meitu.face.detect;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.bean.MTImage;
import com.meitu.face.bean.MTModels;

import java.util.ArrayList;

public class MTFaceDetector {

    public enum MTFaceDetectMode { MTFACE_MODE_IMAGE_FD_FA, MTFACE_MODE_VIDEO_FD_FA_FAST }

    private static final float[][] LANDMARKS = {
            {0.30f, 0.40f}, {0.70f, 0.40f}, {0.50f, 0.58f}, {0.38f, 0.76f}, {0.62f, 0.76f}, {0.50f, 0.80f}, {0.50f, 1.00f}};

    private int mFaceLimit = 1;

    public MTFaceDetector(Context context) {
    }

    public void loadModels(MTModels models) {
    }

    public void setDetectMode(MTFaceDetectMode mode) {
    }

    public void setFaceLimit(int limit) {
        mFaceLimit = limit;
    }

    public void setScoreThreshold(float threshold) {
    }

    /**
     * Face boxes and landmarks here come only from the image size, the face limit and the
     * standin.faces property, never from the pixels. The loaded models, mode and score threshold
     * have no effect. The SDK's detector finds faces in the image content.
     */
    public ArrayList<MTFaceFeature> detect(MTImage image, Object options) {
        ArrayList<MTFaceFeature> faces = new ArrayList<>();
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0 || mFaceLimit < 1) {
            return faces;
        }
        int count = Math.min(Integer.getInteger("standin.faces", 1), mFaceLimit);
        float w = image.getWidth();
        float h = image.getHeight();
        float slot = w / Math.max(count, 1);
        float side = Math.min(slot, h) * 0.5f;
        for (int f = 0; f < count; f++) {
            float left = slot * f + (slot - side) / 2;
            RectF bounds = new RectF(left, (h - side) / 2, left + side, (h + side) / 2);
            MTFaceFeature face = new MTFaceFeature();
            face.ID = f;
            face.faceBounds = bounds;
            face.facePoints = new PointF[LANDMARKS.length];
            for (int i = 0; i < LANDMARKS.length; i++) {
                face.facePoints[i] = new PointF(bounds.left + LANDMARKS[i][0] * side, bounds.top + LANDMARKS[i][1] * side);
            }
            faces.add(face);
        }
        return faces;
    }
}
