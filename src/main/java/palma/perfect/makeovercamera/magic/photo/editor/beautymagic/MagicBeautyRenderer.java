/*
 * Lets Beauty Magic chain any number of BeautyRender filters in one GL pass. setFilters hands the
 * array to the filter group, and the group's init, release and draw methods each walk the non-null
 * filters in array order. On each draw the output target alternates between A[0] and A[1], so a
 * filter never writes to the texture it reads, and the last result is drawn.
 */
package palma.perfect.makeovercamera.magic.photo.editor.beautymagic;

import android.content.Context;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;
import com.meitu.library.opengl.tune.e_2;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.feature.edit.beautymagic.render.BeautyRender;

/**
 * Beauty Magic's GL tool: each frame runs the image through the render chain, the filters in the
 * order given, each one reading the texture the one before it wrote.
 */
public class MagicBeautyRenderer extends d_2<MagicBeautyRenderer.FilterGroup> {

    public MagicBeautyRenderer(Context context, MTGLSurfaceView glSurfaceView) {
        super(context, glSurfaceView, null);
    }

    /**
     * Stores the array itself, not a copy. Later changes to its slots take effect on the next
     * init, release or draw, and null slots are skipped there.
     */
    public void setFilters(BeautyRender[] filters) {
        d.filters = filters;
    }

    @Override
    protected FilterGroup v() {
        return new FilterGroup(c);
    }

    static class FilterGroup extends e_2 {
        private BeautyRender[] filters;

        FilterGroup(Context context) {
            super(context, 2);
        }

        @Override
        protected void m() {
            super.m();
            // Every non-null filter gets init here and release below, so filters swapped in
            // between those calls miss one of them.
            for (BeautyRender filter : activeFilters()) {
                filter.init();
            }
        }

        @Override
        protected void k() {
            super.k();
            for (BeautyRender filter : activeFilters()) {
                filter.release();
            }
        }

        @Override
        public void a(int texture, FloatBuffer vertices, FloatBuffer texCoords) {
            super.a(texture, vertices, texCoords);
            int input = texture;
            for (BeautyRender filter : activeFilters()) {
                // The output is whichever of A[0] and A[1] is not the current input. The first
                // input is the incoming texture, which is neither, so it writes to A[0]; if that
                // filter returns A[0], the next one writes to A[1], and so on.
                int output = input == A[0] ? A[1] : A[0];
                // Whatever the filter returns becomes the next input, so a filter that returns its
                // input unchanged leaves the chain's order intact.
                input = filter.render(input, 0, output, 0, j_2, k_2);
            }
            c(0);
            // input now holds the last filter's result, or the original texture when no filter is
            // active.
            G.a(input, x_2, y, true);
            A();
        }

        /**
         * Builds a fresh array of non-null entries on every call. A null array or all-null slots
         * give an empty array, so the loops above simply do nothing.
         */
        private BeautyRender[] activeFilters() {
            if (filters == null) {
                return new BeautyRender[0];
            }
            ArrayList<BeautyRender> list = new ArrayList<>();
            for (BeautyRender filter : filters) {
                if (filter != null) {
                    list.add(filter);
                }
            }
            return list.toArray(new BeautyRender[0]);
        }
    }
}
