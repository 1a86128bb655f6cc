package palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.view;

import android.graphics.Bitmap;

import com.android.component.mvp.fragment.d_2;

import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.gl.HairDyeFineTuneView;

public interface HairDyeResultView extends d_2 {

    Bitmap getResultBitmap();

    void resetOpenGLStatus();

    void updateResultBitmap(Bitmap bitmap);

    void initHairDyeFineTuneGLTools(HairDyeFineTuneView tuneView);
}
