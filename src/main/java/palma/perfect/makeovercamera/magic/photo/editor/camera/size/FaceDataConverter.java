/*
 * Copies face-detection results from the SDK's FaceData into an MTRtEffectFaceData and, when a
 * renderer is given, pushes the result into it. convertFaceData builds a fresh target and
 * delegates to copyFaceData. copyFaceData writes the face count and detect size, then for each
 * face the ID, normalized rect, 2D landmarks, gender, age and race. A null source or null target
 * makes copyFaceData return without touching the renderer.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import android.graphics.PointF;

import com.meitu.core.MTRtEffectFaceData;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.types.FaceData;

import java.util.ArrayList;

public class FaceDataConverter {
    public static void convertFaceData( FaceData sdkFaceData, MTRtEffectRender rtEffectRender) {
        if (sdkFaceData == null) {
            return;
        }
        MTRtEffectFaceData mMTRtEffectFaceData = new MTRtEffectFaceData();
        copyFaceData(sdkFaceData, mMTRtEffectFaceData, rtEffectRender);
    }
    /**
     * Walks face indices 0 to getFaceCount()-1; a count of zero still sets the count and detect
     * size and still hands the empty data to the renderer.
     */
    public static void copyFaceData( FaceData sdkFaceData, MTRtEffectFaceData mMTRtEffectFaceData, MTRtEffectRender rtEffectRender) {
        if (sdkFaceData == null) {
            return;
        }
        if (mMTRtEffectFaceData == null) {
            return;
        }
        //把sdk的faceData参数转到rtForceData里
        mMTRtEffectFaceData.setFaceCount(sdkFaceData.getFaceCount());
        mMTRtEffectFaceData.setDetectSize(sdkFaceData.getDetectWidth(), sdkFaceData.getDetectHeight());
        int faceCount = sdkFaceData.getFaceCount();
        for (int i = 0; i < faceCount; ++i) {
            mMTRtEffectFaceData.setFaceID(i, sdkFaceData.getFaceID(i));
            mMTRtEffectFaceData.setFaceRect(i, sdkFaceData.getNormalizedFaceRect(i));

            // Landmarks arrive as an ArrayList of ratio points and are turned into a PointF array
            // of the same length, because setFaceLandmark2D takes an array plus the face index.
            ArrayList<PointF> mArrayListPointF = sdkFaceData.getFaceLandmarkRatio(i, 2);
            mMTRtEffectFaceData.setFaceLandmark2D(mArrayListPointF.toArray(new PointF[mArrayListPointF.size()]), i);
            // Any gender other than FEMALE or MALE maps to UNDEFINE_GENDER, so a gender is set for
            // every face.
            if (sdkFaceData.getGender(i) == FaceData.MTGender.FEMALE) {
                mMTRtEffectFaceData.setGender(i, MTRtEffectFaceData.RtEffectGender.FEMALE);
            } else if (sdkFaceData.getGender(i) == FaceData.MTGender.MALE) {
                mMTRtEffectFaceData.setGender(i, MTRtEffectFaceData.RtEffectGender.MALE);
            } else {
                mMTRtEffectFaceData.setGender(i, MTRtEffectFaceData.RtEffectGender.UNDEFINE_GENDER);
            }
            // An age of 0 is skipped, which leaves the target's age for that face unset rather
            // than writing 0.
            if (sdkFaceData.getAge(i) != 0) {
                mMTRtEffectFaceData.setAge(i, sdkFaceData.getAge(i));
            }
            // The three known races map one to one; any other value becomes UNDEFINE_SKIN_RACE.
            if (sdkFaceData.getRace(i) == FaceData.MTRace.YELLOW_SKIN_RACE) {
                mMTRtEffectFaceData.setRace(i, MTRtEffectFaceData.RtEffectRace.YELLOW_SKIN_RACE);
            } else if (sdkFaceData.getRace(i) == FaceData.MTRace.BLACK_SKIN_RACE) {
                mMTRtEffectFaceData.setRace(i, MTRtEffectFaceData.RtEffectRace.BLACK_SKIN_RACE);
            } else if (sdkFaceData.getRace(i) == FaceData.MTRace.WHITE_SKIN_RACE) {
                mMTRtEffectFaceData.setRace(i, MTRtEffectFaceData.RtEffectRace.WHITE_SKIN_RACE);
            } else {
                mMTRtEffectFaceData.setRace(i, MTRtEffectFaceData.RtEffectRace.UNDEFINE_SKIN_RACE);
            }
        }
        // When convertFaceData is the caller and no renderer is given, the filled data is dropped,
        // because its target is a local object.
        if (rtEffectRender != null) {
            rtEffectRender.setFaceData( mMTRtEffectFaceData);
        }
    }
}
