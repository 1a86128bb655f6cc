/*
 * Owns one image-mode face detector, loaded from app assets with a limit of five faces and a 0.5
 * score threshold. It also keeps a cache of attribute detectors keyed by attribute type.
 * getFaceDetector, getDetector and ensureLoaded all go through loadFaceModel, whose double-checked
 * block on the class lock loads the model at most once. The constructor triggers that load, so
 * whoever first creates the singleton pays its cost. An attribute detector is built on the first
 * request for its type and reused after that.
 */
package palma.perfect.makeovercamera.magic.photo.editor.face;

import android.content.Context;

import com.makeup.library.common.util.DebugLog;
import com.meitu.face.bean.MTModels;
import com.meitu.face.detect.MTFaceDetector;
import com.meitu.face.detect.feature.MTAttributeDetector;
import com.meitu.face.ext.MTFaceDetectorBuilder;
import com.meitu.library.application.BaseApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸检测器
 */
public class FaceDetectorManager {
    private static final String TAG = "b";

    private static volatile FaceDetectorManager instance;

    private MTFaceDetector faceDetector;
    /**
     * A synchronized map, so the lookups outside the lock in getAttributeDetector can run while
     * another thread inserts.
     */
    private Map<MTAttributeDetector.MTAttributeType, MTAttributeDetector> attributeDetectors = Collections.synchronizedMap(new HashMap<>(1));

    /**
     * Set only after the detector is fully configured, so a true value means faceDetector is ready
     * to use.
     */
    private boolean loaded;

    private FaceDetectorManager() {
        loadFaceModel();
    }

    private MTFaceDetector loadFaceModel() {
        if (!loaded) {
            synchronized (FaceDetectorManager.class) {
                if (!loaded) {
                    // The start time is used only for the cost written to the debug log.
                    long time = System.currentTimeMillis();
                    Context context = BaseApplication.a();
                    faceDetector = new MTFaceDetector(context);
                    MTModels mtModels = new MTModels();
                    mtModels.addModel(context.getAssets(), MTModels.MTFaceModelType.TYPE_MTFACE_MODEL_FACE_DETECTOR);
                    faceDetector.loadModels(mtModels);
                    faceDetector.setFaceLimit(5);
                    // Image mode with a 0.5 threshold, whereas FaceDetectorHolder configures video
                    // mode with 0.8.
                    faceDetector.setDetectMode(MTFaceDetector.MTFaceDetectMode.MTFACE_MODE_IMAGE_FD_FA);
                    faceDetector.setScoreThreshold(0.5f);
                    loaded = true;
                    DebugLog.log(TAG,"loadFaceModel cost time:" + (System.currentTimeMillis() - time));
                }
            }
        }
        return faceDetector;
    }

    public static FaceDetectorManager getInstance() {
        if (instance == null) {
            synchronized (FaceDetectorManager.class) {
                if (instance == null) {
                    instance = new FaceDetectorManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取人脸检测器
     */
    public MTFaceDetector getFaceDetector() {
        return loadFaceModel();
    }

    public MTFaceDetector getDetector() {
        return loadFaceModel();
    }

    /**
     * 确保模型加载完毕
     */
    public void ensureLoaded() {
        if (!loaded) {
            loadFaceModel();
        }
    }


    /**
     * 获取属性识别器
     */
    public MTAttributeDetector getAttributeDetector(MTAttributeDetector.MTAttributeType type) {
        // Checked again inside the lock so that two threads asking for the same type build it only
        // once; requests for different types also wait on this same lock.
        if (attributeDetectors.get(type) == null) {
            synchronized (FaceDetectHelper.class) {
                if (attributeDetectors.get(type) == null) {
                    Context context = BaseApplication.a();
                    attributeDetectors.put(type, MTFaceDetectorBuilder.createMTAttributeDetectorWithLoader(context, type));
                }
            }
        }
        return attributeDetectors.get(type);
    }
}
