/*
 * Keeps two flags set by EventBus events on the main thread: one when a face detection finishes,
 * one when the light model download finishes. They only ever turn true, and events arrive only
 * while this object is registered.
 */
package palma.perfect.makeovercamera.magic.photo.editor.magic.presenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import palma.perfect.makeovercamera.magic.photo.editor.magic.presenter.processor.FaceDetectProcessor;

/**
 * Follows the face detection and the light model download of FaceDetectProcessor.
 */
public class FaceDetectPresenter {
    private boolean faceDetected;
    private boolean lightModelReady;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceDetectorEvent(FaceDetectProcessor.FaceDetectorEvent event) {
        faceDetected = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightModelDownloadEvent(FaceDetectProcessor.LightModelDownloadEvent event) {
        lightModelReady = true;
    }
}
