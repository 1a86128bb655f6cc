/*
 * Creates a FilterPreviewRenderer through v() and forwards filter data and intensity to it through
 * d. w() is called after each change so the new values are drawn.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.preview;

import android.content.Context;

import androidx.annotation.FloatRange;

import com.meitu.core.types.FaceData;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;
import com.meitu.parse.FilterData;

public class FilterPreviewView extends d_2<FilterPreviewRenderer> {
    public FilterPreviewView(Context context, MTGLSurfaceView glSurfaceView) {
        super(context, glSurfaceView, null);
    }

    public void updateFilter(FaceData data, FilterData filterData) {
        // setFilterData ignores null filter data, so passing null here only calls w() again.
        d.setFilterData(data, filterData);
        w();
    }

    public void setIntensity(@FloatRange(from = 0, to = 1) float progress) {
        d.setIntensity(progress);
        w();
    }

    @Override
    protected FilterPreviewRenderer v() {
        // The renderer is built with c as its Context.
        return new FilterPreviewRenderer(c);
    }
}
