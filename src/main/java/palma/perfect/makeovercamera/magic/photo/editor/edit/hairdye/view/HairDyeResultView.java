/*
 * Callbacks a hair dye result screen offers: reading and replacing the result bitmap, resetting
 * OpenGL state, and setting up a HairDyeFineTuneView's GL tools.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.view;

import android.graphics.Bitmap;

import com.android.component.mvp.fragment.ComponentBehavior;

import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl.HairDyeFineTuneView;

public interface HairDyeResultView extends ComponentBehavior {

    Bitmap getResultBitmap();

    void resetOpenGLStatus();

    void updateResultBitmap(Bitmap bitmap);

    void initHairDyeFineTuneGLTools(HairDyeFineTuneView tuneView);
}
