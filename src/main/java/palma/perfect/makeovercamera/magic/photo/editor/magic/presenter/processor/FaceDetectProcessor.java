package palma.perfect.makeovercamera.magic.photo.editor.magic.presenter.processor;

/**
 * Face detection for the magic tools; tells its listeners through EventBus.
 */
public class FaceDetectProcessor {

    /**
     * Posted when a face detection has finished.
     */
    public static class FaceDetectorEvent {
    }

    /**
     * Posted when the light face model has been downloaded.
     */
    public static class LightModelDownloadEvent {
    }
}
