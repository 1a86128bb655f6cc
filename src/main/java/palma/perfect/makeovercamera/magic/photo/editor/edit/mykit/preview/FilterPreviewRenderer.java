/*
 * Renders a filter preview. Each call to a(...) runs the base step and the frame preparation. Once
 * setFilterData has supplied data, it passes the filter data, face data and intensity to the
 * filter renderer, which reads the slot 0 entries of z and A and writes to the slot 1 entries.
 * When the returned value equals A[1], the slots are swapped so the newest output sits at index 0.
 * The frame ends by setting the clear colour from a_2's fields and calling B().
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.preview;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import com.meitu.core.types.FaceData;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.tune.e_2;
import com.meitu.parse.FilterData;
import com.meitu.render.b_2;

import java.nio.FloatBuffer;

public class FilterPreviewRenderer extends e_2 {
    private b_2 filterRender = new b_2();
    private FaceData faceData;
    private FilterData filterData;
    /**
     * Set to true the first time non-null filter data arrives. Nothing here sets it back to false,
     * so filtering continues with the last data received.
     */
    private boolean filterReady;
    /**
     * Defaults to 0 until setIntensity is called.
     */
    private float intensity;

    public FilterPreviewRenderer(Context context) {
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

    public void setFilterData(FaceData faceData, FilterData filterData) {
        // A null filterData is ignored and the previous data is kept, while faceData is accepted
        // even if null.
        if (filterData != null) {
            this.faceData = faceData;
            this.filterData = filterData;
            filterReady = true;
        }
    }

    @Override
    protected void k() {
        super.k();
        if (filterRender != null) {
            filterRender.glRelease();
        }
        GLES20.glEnable(GLES20.GL_BLEND);
    }

    @Override
    public void a(int textureId, FloatBuffer vtx, FloatBuffer tex) {
        super.a(textureId, vtx, tex);
        prepareFrame();
        if (filterReady) {
            filterRender.setFilterData(filterData);
            filterRender.setFaceData(faceData);
            filterRender.b(intensity);
            // Frames are swapped only when the output comes back as A[1]. Any other return value
            // leaves the slots as they were.
            if (filterRender.renderToTexture(z[0], A[0], z[1], A[1], j_2, k_2) == A[1]) {
                swapBuffers();//重点，算法输出的是A[1]
            }
        }

        GLES10.glClearColor(a_2.i, a_2.j, a_2.k, 1f);
        B();
    }

    public void setIntensity(@FloatRange(from = 0, to = 1) float progress) {
        // The value is only stored here. The filter renderer receives it on the next frame.
        this.intensity = progress;
    }
}
