package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data;

import com.meitu.face.ext.MTFaceData;

import java.util.HashMap;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupParam;

/**
 * What the makeup kernel (CameraController) draws: the faces, and per face the makeup parts.
 */
public interface MakeupDataSource {

    MTFaceData getFaceData();

    /**
     * The detected id of the face at index, -1 if there is none.
     */
    int getFaceId(int index);

    HashMap<Integer, MakeupParam> getMakeupParams(int faceId);

    int getType();
}
