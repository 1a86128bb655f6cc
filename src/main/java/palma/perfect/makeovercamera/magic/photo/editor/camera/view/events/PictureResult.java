/*
 * Event reporting a picture step through an int code, with STATE_IDLE and STATE_LOADED defined,
 * plus an optional picture entity and native bitmap. The one-argument constructor leaves both of
 * these null, so callers must null-check the getters. toString appends the code to the default
 * object string, ending in "_1" for code 1.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.events;

import com.meitu.core.types.NativeBitmap;

import palma.perfect.makeovercamera.magic.photo.editor.camera.data.PictureEntity;

public class PictureResult {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADED = 1;
    private int code;
    private NativeBitmap bitmap;
    private PictureEntity picture;

    public PictureResult(int code) {
        this.code = code;
    }

    public PictureEntity getPicture() {
        return picture;
    }

    public NativeBitmap getBitmap() {
        return bitmap;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString(){
        return super.toString()+"_"+code;
    }

    public PictureResult(int code, PictureEntity picture, NativeBitmap bitmap) {
        this.code = code;
        this.picture = picture;
        this.bitmap = bitmap;
    }
}
