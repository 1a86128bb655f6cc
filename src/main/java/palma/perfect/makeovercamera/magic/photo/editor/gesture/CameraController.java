package palma.perfect.makeovercamera.magic.photo.editor.gesture;

import android.content.Context;
import android.os.Bundle;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.a_2;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;

/**
 * The makeup and hair kernel of the still editors: it holds the image, the data source that
 * tells it the faces and parts, the hair colours, alpha and mask, and renders one face per call
 * (the face set through FaceIndexHelper). The drawing kernel itself is the native SDK's, which is
 * not part of this build: a pass hands its input texture on unchanged.
 */
public class CameraController {
    private static final String KEY_HAIR_ALPHA = "camera_controller_hair_alpha";

    private MakeupDataSource dataSource;
    private NativeBitmap bitmap;
    private boolean initialized;
    private float hairAlpha = 1f;
    private String firstColor;
    private String secondColor;
    private int maskTexture;

    public CameraController(Context context) {
    }

    public void restoreState(a_2 camera, Bundle savedState) {
        if (savedState != null) {
            hairAlpha = savedState.getFloat(KEY_HAIR_ALPHA, hairAlpha);
        }
    }

    public void saveState(a_2 camera, Bundle outState) {
        outState.putFloat(KEY_HAIR_ALPHA, hairAlpha);
    }

    public void init() {
        initialized = true;
    }

    public void release() {
        initialized = false;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void reset() {
        firstColor = null;
        secondColor = null;
    }

    public void setImage(NativeBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMakeupDataSource(MakeupDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setHairAlpha(float hairAlpha) {
        this.hairAlpha = hairAlpha;
    }

    public void setColors(String firstColor, String secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    public void setMaskTexture(int texture, int width, int height) {
        maskTexture = texture;
    }

    public int render(int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height) {
        return srcTexture;
    }
}
