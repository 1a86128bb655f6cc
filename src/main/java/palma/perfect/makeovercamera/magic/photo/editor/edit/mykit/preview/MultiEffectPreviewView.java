/*
 * Builds a MultiEffectPreviewRenderer through v() and hands it a fixed effect count and
 * CameraController once, in the constructor, followed by a call to w().
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.preview;

import android.content.Context;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;

import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;

public class MultiEffectPreviewView extends d_2<MultiEffectPreviewRenderer> {
    public MultiEffectPreviewView(Context context, MTGLSurfaceView glSurfaceView, int effectCount, CameraController effectProcessor) {
        super(context, glSurfaceView, null);
        // The processor and count are set only here, because this view has no setter to change
        // them later.
        d.setEffectProcessor(effectCount, effectProcessor);
        w();
    }

    @Override
    protected MultiEffectPreviewRenderer v() {
        return new MultiEffectPreviewRenderer(c);
    }
}
