package palma.perfect.makeovercamera.magic.photo.editor.engine;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.meitu.core.processor.MTuneProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;
import com.meitu.library.opengl.tune.e_2;

import java.nio.FloatBuffer;

/**
 * Face sculpting on the edit surface: a slider progress (-100..100) per sculpt type and face, drawn
 * face by face through the reshape processor.
 */
public class SculptEngine extends d_2<SculptEngine.SculptGroup> {

    private final SparseIntArray lastProgress = new SparseIntArray();

    public SculptEngine(Context context, MTGLSurfaceView surfaceView) {
        super(context, surfaceView, null);
    }

    public void setFaceData(FaceData faceData) {
        d.setFaceData(faceData);
    }

    public void applySculpt(int sculptType, int progress, int face) {
        SparseIntArray faceProgress = d.progressByFace.get(face);
        if (faceProgress == null) {
            faceProgress = new SparseIntArray();
            d.progressByFace.put(face, faceProgress);
        }
        faceProgress.put(sculptType, progress);
        lastProgress.put(sculptType, progress);
    }

    public int getSculptProgress(int sculptType, int face) {
        SparseIntArray faceProgress = d.progressByFace.get(face);
        return faceProgress == null ? 0 : faceProgress.get(sculptType);
    }

    /**
     * The last value set for the type, on any face, from -1 to 1.
     */
    public float getSculptValue(int sculptType) {
        return lastProgress.get(sculptType) / 100f;
    }

    @Override
    protected SculptGroup v() {
        return new SculptGroup(c);
    }

    static class SculptGroup extends e_2 {

        private final MTuneProcessor processor = new MTuneProcessor();
        private final SparseArray<SparseIntArray> progressByFace = new SparseArray<>();

        SculptGroup(Context context) {
            super(context, 2);
        }

        void setFaceData(FaceData faceData) {
            a(() -> processor.setFaceData(faceData, faceData.getDetectWidth(), faceData.getDetectHeight()));
        }

        @Override
        protected void k() {
            super.k();
            processor.release();
        }

        @Override
        protected void m() {
            super.m();
            processor.init();
        }

        @Override
        public void a(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            super.a(texture, vertexBuffer, textureBuffer);
            c(0);
            G.a(F, x_2, y, true);
            A();
            for (int i = 0; i < progressByFace.size(); i++) {
                SparseIntArray faceProgress = progressByFace.valueAt(i);
                for (int j = 0; j < faceProgress.size(); j++) {
                    processor.setParameterValues(faceProgress.keyAt(j), new float[]{faceProgress.valueAt(j) / 100f});
                }
                processor.drawToTexture(progressByFace.keyAt(i), A[0], j_2, k_2, A[1]);
                int fbo = z[0];
                z[0] = z[1];
                z[1] = fbo;
                int tex = A[0];
                A[0] = A[1];
                A[1] = tex;
            }
            B();
        }
    }
}
