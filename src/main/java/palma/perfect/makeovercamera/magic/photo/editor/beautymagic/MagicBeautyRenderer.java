package palma.perfect.makeovercamera.magic.photo.editor.beautymagic;

import android.content.Context;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;
import com.meitu.library.opengl.tune.e_2;

import java.nio.FloatBuffer;

import palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render.BeautyRender;

/**
 * Beauty Magic on the edit surface: each frame runs the image through the filters in the given order.
 */
public class MagicBeautyRenderer extends d_2<MagicBeautyRenderer.FilterChain> {

    public MagicBeautyRenderer(Context context, MTGLSurfaceView surfaceView) {
        super(context, surfaceView, null);
    }

    /**
     * A null filter (no makeup without a makeup look) is skipped.
     */
    public void setFilters(BeautyRender[] filters) {
        d.filters = filters;
    }

    @Override
    protected FilterChain v() {
        return new FilterChain(c);
    }

    static class FilterChain extends e_2 {

        private BeautyRender[] filters;

        FilterChain(Context context) {
            super(context, 2);
        }

        @Override
        protected void k() {
            super.k();
            if (filters != null) {
                for (BeautyRender filter : filters) {
                    if (filter != null) {
                        filter.release();
                    }
                }
            }
        }

        @Override
        protected void m() {
            super.m();
            if (filters != null) {
                for (BeautyRender filter : filters) {
                    if (filter != null) {
                        filter.init();
                    }
                }
            }
        }

        @Override
        public void a(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            super.a(texture, vertexBuffer, textureBuffer);
            c(0);
            G.a(F, x_2, y, true);
            A();
            if (filters != null) {
                for (BeautyRender filter : filters) {
                    // A filter that drew into slot 1 hands it on as the next filter's input.
                    if (filter != null && filter.render(z[0], z[1], A[0], A[1], j_2, k_2) == A[1]) {
                        swapBuffers();
                    }
                }
            }
            B();
        }

        private void swapBuffers() {
            int fbo = z[0];
            z[0] = z[1];
            z[1] = fbo;
            int tex = A[0];
            A[0] = A[1];
            A[1] = tex;
        }
    }
}
