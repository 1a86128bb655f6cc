package palma.perfect.makeovercamera.magic.photo.editor.core.utils;

/**
 * The face the makeup kernel draws next; renderers set it before each per-face pass.
 */
public class FaceIndexHelper {
    private static volatile int faceIndex;

    public static void setFaceIndex(int index) {
        faceIndex = index;
    }

    public static int getFaceIndex() {
        return faceIndex;
    }
}
