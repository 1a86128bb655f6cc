package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity;

import android.graphics.RectF;
import android.util.SparseBooleanArray;

/**
 * One face as the face pickers show it: its index, its rect in view space, whether it is chosen,
 * and which feature parts (100 brows, 200 eyes, 300 blush, 400 lips) keep their own points.
 */
public class MakeupFaceData {
    public int mIndex;
    public boolean mIsSelected;
    public RectF mFaceRect;
    private final SparseBooleanArray partFeatures = new SparseBooleanArray();

    public MakeupFaceData() {
    }

    public MakeupFaceData(RectF faceRect) {
        mFaceRect = faceRect;
    }

    public boolean getPartFeatureOnOff(int part) {
        return partFeatures.get(part);
    }

    public void setPartFeatureOnOff(int part, boolean on) {
        partFeatures.put(part, on);
    }
}
