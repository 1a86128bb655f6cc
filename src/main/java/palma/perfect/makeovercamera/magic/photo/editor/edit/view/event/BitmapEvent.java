/*
 * Event object carrying one NativeBitmap in a public, mutable field.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

import com.meitu.core.types.NativeBitmap;

public class BitmapEvent {
    public NativeBitmap bitmap;

    public BitmapEvent(NativeBitmap bitmap) {
        this.bitmap = bitmap;
    }
}
