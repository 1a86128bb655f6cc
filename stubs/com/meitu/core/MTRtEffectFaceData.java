// Stand-in for the maker's native imaging SDK: face data for the real-time effect renderer (holds the values).
package com.meitu.core;

import android.graphics.PointF;
import android.graphics.RectF;

public class MTRtEffectFaceData {

    public enum RtEffectGender { FEMALE, MALE, UNDEFINE_GENDER }

    public enum RtEffectRace { YELLOW_SKIN_RACE, BLACK_SKIN_RACE, WHITE_SKIN_RACE, UNDEFINE_SKIN_RACE }

    private static final int MAX_FACES = 10;

    private int mFaceCount;
    private int mDetectWidth;
    private int mDetectHeight;
    private final int[] mIds = new int[MAX_FACES];
    private final int[] mAges = new int[MAX_FACES];
    private final RectF[] mRects = new RectF[MAX_FACES];
    private final PointF[][] mLandmarks = new PointF[MAX_FACES][];
    private final RtEffectGender[] mGenders = new RtEffectGender[MAX_FACES];
    private final RtEffectRace[] mRaces = new RtEffectRace[MAX_FACES];

    public void setFaceCount(int count) {
        mFaceCount = Math.min(count, MAX_FACES);
    }

    public void setDetectSize(int width, int height) {
        mDetectWidth = width;
        mDetectHeight = height;
    }

    public void setFaceID(int index, int id) {
        mIds[index] = id;
    }

    public void setFaceRect(int index, RectF rect) {
        mRects[index] = rect;
    }

    public void setFaceLandmark2D(PointF[] points, int index) {
        mLandmarks[index] = points;
    }

    public void setGender(int index, RtEffectGender gender) {
        mGenders[index] = gender;
    }

    public void setRace(int index, RtEffectRace race) {
        mRaces[index] = race;
    }

    public void setAge(int index, int age) {
        mAges[index] = age;
    }
}
