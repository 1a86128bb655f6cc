/*
 * Lazily builds and keeps one face detector configured for fast video-mode detection of up to
 * FACE_LIMIT faces, with a 0.8 score threshold. The singleton's constructor builds the detector
 * eagerly, and setFaceLimit goes through getDetector so the detector exists before it is changed.
 */
package palma.perfect.makeovercamera.magic.photo.editor.face;

import android.content.Context;

import com.meitu.face.bean.MTModels;
import com.meitu.face.detect.MTFaceDetector;
import com.meitu.library.application.BaseApplication;

public class FaceDetectorHolder {

    private MTFaceDetector detector = null;
    public static final int FACE_LIMIT = 5;
    private volatile static FaceDetectorHolder instance;

    public static FaceDetectorHolder getInstance() {
        if (instance == null) {
            synchronized (FaceDetectorHolder.class) {
                if (instance == null) {
                    instance = new FaceDetectorHolder();
                }
            }
        }
        return instance;
    }

    private FaceDetectorHolder() {
        getDetector();
    }

    public MTFaceDetector getDetector() {
        // Models load from the app assets only on the first call; later calls return the same
        // configured detector.
        if (detector == null) {
            Context context = BaseApplication.a();
            detector = new MTFaceDetector(context);
            MTModels mtModels = new MTModels();
            mtModels.addModel(context.getAssets(), MTModels.MTFaceModelType.TYPE_MTFACE_MODEL_FACE_DETECTOR);
            detector.loadModels(mtModels);
            detector.setFaceLimit(FACE_LIMIT);
            detector.setDetectMode(MTFaceDetector.MTFaceDetectMode.MTFACE_MODE_VIDEO_FD_FA_FAST);
            detector.setScoreThreshold(0.8f);
        }
        return detector;
    }

    /**
     * Overrides FACE_LIMIT for every user of this shared detector until the limit is set again.
     */
    public void setFaceLimit(int faceLimit) {
        getDetector().setFaceLimit(faceLimit);
    }

}
