package palma.perfect.makeovercamera.magic.photo.editor.engine;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.meitu.core.types.FaceData;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;
import com.meitu.library.opengl.tune.e_2;

/**
 * Sculpt's GL tool: keeps each face's value (-100..100) per sculpt type and has the face warp
 * drawn with them. The warp itself is the native SDK's; the tool's result is the rendered image.
 */
public class SculptEngine extends d_2<e_2> {

    private final SparseArray<SparseIntArray> progressByFace = new SparseArray<>();
    private FaceData faceData;
    private int lastFace;

    public SculptEngine(Context context, MTGLSurfaceView surfaceView) {
        super(context, surfaceView, null);
    }

    @Override
    protected e_2 v() {
        return new e_2(c, 2);
    }

    public void setFaceData(FaceData faceData) {
        this.faceData = faceData;
    }

    public void applySculpt(int sculptType, int progress, int face) {
        if (faceData == null || face < 0 || face >= faceData.getFaceCount()) {
            return;
        }
        SparseIntArray progresses = progressByFace.get(face);
        if (progresses == null) {
            progresses = new SparseIntArray();
            progressByFace.put(face, progresses);
        }
        progresses.put(sculptType, progress);
        lastFace = face;
    }

    public int getSculptProgress(int sculptType, int face) {
        SparseIntArray progresses = progressByFace.get(face);
        return progresses == null ? 0 : progresses.get(sculptType);
    }

    /**
     * The value of the face edited last, -1..1.
     */
    public float getSculptValue(int sculptType) {
        return getSculptProgress(sculptType, lastFace) / 100f;
    }
}
