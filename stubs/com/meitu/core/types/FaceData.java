// Stand-in for the maker's native imaging SDK: face-detection result holder (faces, rectangles, landmarks).
package com.meitu.core.types;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class FaceData {

    public enum MTGender { FEMALE, MALE }

    public enum MTRace { YELLOW_SKIN_RACE, BLACK_SKIN_RACE, WHITE_SKIN_RACE }

    private int mDetectWidth;
    private int mDetectHeight;
    private final ArrayList<Integer> mIds = new ArrayList<>();
    private final ArrayList<RectF> mRects = new ArrayList<>();
    private final ArrayList<ArrayList<PointF>> mLandmarks = new ArrayList<>();

    public void setDetectSize(int width, int height) {
        mDetectWidth = width;
        mDetectHeight = height;
    }

    public void setFaceCount(int count) {
        while (mRects.size() < count) {
            mIds.add(mRects.size());
            mRects.add(new RectF());
            mLandmarks.add(new ArrayList<PointF>());
        }
        while (mRects.size() > count) {
            int last = mRects.size() - 1;
            mIds.remove(last);
            mRects.remove(last);
            mLandmarks.remove(last);
        }
    }

    public void setFaceID(int index, int id) {
        mIds.set(index, id);
    }

    public void setFaceRect(int index, RectF normalizedRect) {
        mRects.set(index, new RectF(normalizedRect));
    }

    public void setFaceLandmarkRatio(int index, ArrayList<PointF> ratioPoints) {
        mLandmarks.set(index, new ArrayList<>(ratioPoints));
    }

    public int getFaceCount() {
        return mRects.size();
    }

    public int getDetectWidth() {
        return mDetectWidth;
    }

    public int getDetectHeight() {
        return mDetectHeight;
    }

    public int getFaceID(int index) {
        return mIds.get(index);
    }

    public RectF getNormalizedFaceRect(int index) {
        return new RectF(mRects.get(index));
    }

    public Rect getFaceRect(int index, int width, int height) {
        RectF r = mRects.get(index);
        return new Rect(Math.round(r.left * width), Math.round(r.top * height), Math.round(r.right * width), Math.round(r.bottom * height));
    }

    public ArrayList<PointF> getFaceLandmarkRatio(int index, int type) {
        return new ArrayList<>(mLandmarks.get(index));
    }

    /**
     * Gender, race and age are fixed values in this stub that ignore the index, where the SDK's
     * getters give the attribute found for that face.
     */
    public MTGender getGender(int index) {
        return MTGender.FEMALE;
    }

    public MTRace getRace(int index) {
        return MTRace.YELLOW_SKIN_RACE;
    }

    public int getAge(int index) {
        return 0;
    }
}
