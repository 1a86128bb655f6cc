package palma.perfect.makeovercamera.magic.photo.editor.capture.size;

import com.meitu.library.camera.MTCamera;

import palma.perfect.makeovercamera.magic.photo.editor.camera.size.CameraSizeUtil;

/**
 * The size the preview is rendered at for a picture ratio (smaller on low-memory devices).
 */
public class TargetPreviewSize {

    public static MTCamera.r forAspectRatio(float ratio) {
        return CameraSizeUtil.choosePreviewSize(ratio, CameraSizeUtil.MODE_PREVIEW);
    }
}
