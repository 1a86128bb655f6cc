package palma.perfect.makeovercamera.magic.photo.editor.listener;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.listener.GLGestureListener;

/**
 * Gesture listener of the main edit view while no tool is open.
 */
public class ImageGestureListener extends GLGestureListener {

    public ImageGestureListener(MTGLSurfaceView view) {
        super(view);
    }
}
