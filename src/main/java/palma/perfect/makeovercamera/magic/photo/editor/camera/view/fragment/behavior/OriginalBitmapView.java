/*
 * Receives the original NativeBitmap; unlike its sibling behaviors it does not extend
 * ComponentBehavior.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.behavior;

import com.meitu.core.types.NativeBitmap;

/**
 * 绑定原图 original Bitmap
 */
public interface OriginalBitmapView {
    void bindOriBitmap(NativeBitmap originalBitmap);
}
