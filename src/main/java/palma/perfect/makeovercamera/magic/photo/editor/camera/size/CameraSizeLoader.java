package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import palma.perfect.makeovercamera.magic.photo.editor.face.FaceDetectorHolder;

/**
 * Loads the camera's face-detect model during start-up, so the camera screen opens without it.
 */
public class CameraSizeLoader {

    public static void preload() {
        FaceDetectorHolder.getInstance();
    }
}
