package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur;

import com.meitu.core.types.NativeBitmap;

/** What BlurPresenter calls back on the blur screen. */
public interface BlurView {

    void onSeekbarDismiss();

    void onSeekbarChanged(int progress);

    /** Called on a worker thread: the subject mask (white = keep sharp) and the two blurred copies. */
    void onProcessResultBitmap(NativeBitmap mask, NativeBitmap smallBlurBitmap, NativeBitmap largeBlurBitmap);
}
