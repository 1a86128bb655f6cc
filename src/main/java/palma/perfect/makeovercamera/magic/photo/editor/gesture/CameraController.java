package palma.perfect.makeovercamera.magic.photo.editor.gesture;

import android.content.Context;
import android.os.Bundle;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.a_2;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;

/**
 * The makeup and hair kernel of the still editors: it takes the image, the data source that tells
 * it the faces and parts, the hair colours, alpha and mask, and renders one face per call (the
 * face set through FaceIndexHelper). The drawing kernel itself is the native SDK's, which is not
 * part of this build: a pass hands its input texture on unchanged, and the settings it would draw
 * with are not kept, except the hair alpha that goes with the saved state. Each frame's result goes
 * back to the data source, as the device kernel hands it: here the image as it was given.
 */
public class CameraController {
    private static final String KEY_HAIR_ALPHA = "camera_controller_hair_alpha";

    private NativeBitmap bitmap;
    private MakeupDataSource dataSource;
    private float hairAlpha = 1f;

    public CameraController(Context context) {
    }

    public void onCreate(a_2 camera, Bundle savedState) {
        if (savedState != null) {
            hairAlpha = savedState.getFloat(KEY_HAIR_ALPHA, hairAlpha);
        }
    }

    public void onSaveInstanceState(a_2 camera, Bundle outState) {
        outState.putFloat(KEY_HAIR_ALPHA, hairAlpha);
    }

    public void init() {
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void reset() {
    }

    public void setBitmap(NativeBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDataSource(MakeupDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * A frame of the image with the data source's look: its result goes to the data source.
     */
    public void requestRender() {
        NativeBitmap image = bitmap;
        if (dataSource != null && image != null && !image.isRecycled()) {
            dataSource.onResultBitmap(image.getImage());
        }
    }

    public void setHairAlpha(float hairAlpha) {
        this.hairAlpha = hairAlpha;
    }

    public void setColors(String firstColor, String secondColor) {
    }

    public void setMaskTexture(int texture, int width, int height) {
    }

    public int render(int srcFramebuffer, int dstFramebuffer, int srcTexture, int dstTexture, int width, int height) {
        return srcTexture;
    }
}
