/*
 * Static hooks that each write one fixed debug line under a single tag for a stage of the camera
 * flow, so the order of stages can be followed in the log. They keep no state and need no call
 * order.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import com.makeup.library.common.util.DebugLog;

/**
 * Marks the steps of the camera's render life (screen, camera, flash, capture, result) in the log.
 */
public class RenderBootstrap {
    private static final String TAG = "RenderBootstrap";

    public static void init() {
        DebugLog.d(TAG, "camera screen");
    }

    public static void onCameraInfoReady() {
        DebugLog.d(TAG, "camera info ready");
    }

    public static void onFlashEnabled() {
        DebugLog.d(TAG, "flash on");
    }

    public static void onFlashDisabled() {
        DebugLog.d(TAG, "flash off");
    }

    public static void onPictureTaken() {
        DebugLog.d(TAG, "picture taken");
    }

    /**
     * Despite its name, this logs the capture-effects stage; the screen-opening stage is logged by
     * init.
     */
    public static void initialize() {
        DebugLog.d(TAG, "capture effects applied");
    }

    public static void onRenderReady() {
        DebugLog.d(TAG, "result rendered");
    }
}
