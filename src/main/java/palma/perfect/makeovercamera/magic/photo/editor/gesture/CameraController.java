package palma.perfect.makeovercamera.magic.photo.editor.gesture;

import android.content.Context;
import android.os.Bundle;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.a_2;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;

/**
 * The makeup and hair-dye kernel drawn into a GL frame, face by face (FaceIndexHelper picks the face).
 * The maker's kernel it drives can't be had, so like the other GL stand-ins it draws nothing:
 * render hands back the source texture and the caller keeps its buffers; release frees the image copy.
 */
public class CameraController {

    private NativeBitmap image;

    public CameraController(Context context) {
    }

    public void setMakeupDataSource(MakeupDataSource dataSource) {
    }

    public void setImage(NativeBitmap image) {
        this.image = image;
    }

    public void restoreState(a_2 owner, Bundle state) {
    }

    public void saveState(a_2 owner, Bundle state) {
    }

    public void init() {
    }

    public void release() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }

    public void reset() {
    }

    public void setMaskTexture(int texture, int width, int height) {
    }

    public void setHairAlpha(float alpha) {
    }

    public void setColors(String colorPair1, String colorPair2) {
    }

    /**
     * Returns the texture that holds the result: srcTex when nothing was drawn, dstTex otherwise.
     */
    public int render(int srcFbo, int dstFbo, int srcTex, int dstTex, int width, int height) {
        return srcTex;
    }
}
