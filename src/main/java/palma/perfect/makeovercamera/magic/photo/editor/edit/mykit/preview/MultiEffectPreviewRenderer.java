package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.preview;

import android.content.Context;
import android.opengl.GLES10;

import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.tune.e_2;

import java.nio.FloatBuffer;

import palma.perfect.makeovercamera.magic.photo.editor.core.utils.FaceIndexHelper;
import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;

/**
 * Previews a CameraController effect that is applied several times per frame. Each call to a(...)
 * runs the base step and the frame preparation, then runs one render pass for each index below
 * effectCount, setting the face index before each pass. After a pass whose result equals A[1], the
 * slots of z and A are swapped so the next pass reads the previous output. The processor's init
 * and release are tied to the m() and k() overrides.
 */
public class MultiEffectPreviewRenderer extends e_2 {

    private CameraController effectProcessor;
    /**
     * Number of render passes per frame. A value of zero or less runs none.
     */
    private int effectCount;

    public MultiEffectPreviewRenderer(Context context) {
        super(context, 2);
    }

    private void prepareFrame() {
        c(0);
        G.a(F, x_2, y, true);
        A();
    }

    private void swapBuffers() {
        // Swaps index 0 and index 1 in z and in A together, so the two arrays stay in step.
        int efbo = z[0];
        z[0] = z[1];
        z[1] = efbo;
        int etex = A[0];
        A[0] = A[1];
        A[1] = etex;
    }

    public void setEffectProcessor(int effectCount, CameraController effectProcessor) {
        // The processor replaces any earlier one without release being called on it.
        this.effectCount = effectCount;
        this.effectProcessor = effectProcessor;
    }

    @Override
    protected void k() {
        super.k();
        if (effectProcessor != null) {
            effectProcessor.release();
        }
    }

    @Override
    protected void m() {
        super.m();

        if (effectProcessor != null) {
            effectProcessor.init();
        }
    }

    @Override
    public void a(int textureId, FloatBuffer vtx, FloatBuffer tex) {
        super.a(textureId, vtx, tex);
        prepareFrame();
        if (effectProcessor != null) {
            // Apply the effect once per face
            for (int i = 0; i < effectCount; i++) {
                FaceIndexHelper.setFaceIndex(i);
                // For example, with effectCount 3 the passes use indices 0, 1 and 2. Each pass
                // reads slot 0 and writes slot 1, and after a swap the next pass starts from that
                // result.
                if (effectProcessor.render(z[0], z[1], A[0], A[1], j_2, k_2) == A[1]) {
                    swapBuffers();
                }
            }
        }

        GLES10.glClearColor(a_2.i, a_2.j, a_2.k, 1f);
        B();
    }
}
