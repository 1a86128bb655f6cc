package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data;

import android.graphics.Bitmap;

import com.meitu.face.ext.MTFaceData;

import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;

/**
 * What the makeup kernel asks of its owner while it renders: the faces and, per face, the parts
 * to draw. Owners answer only what they use; the rest keeps these defaults.
 */
public interface MakeupDataSource {

    MTFaceData getFaceData();

    default int getFaceCount() {
        MTFaceData faceData = getFaceData();
        return faceData == null ? 0 : faceData.getFaceCounts();
    }

    default int getFaceId(int index) {
        return index;
    }

    default HashMap<Integer, MakeupParam> getMakeupParams(int faceId) {
        return null;
    }

    default int getMakeupValue(int makeupType) {
        return 0;
    }

    default HashMap<Integer, MakeupParam> getFaceMakeupParams(int faceIndex) {
        return null;
    }

    default int getMakeupMode() {
        return 0;
    }

    default void onResultBitmap(Bitmap bitmap) {
    }
}
