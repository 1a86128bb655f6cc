/*
 * Runs a one-shot beauty render on a camera frame and blocks until it is done. doBeautyOnCamera
 * wraps the bitmap, face data and renderer proxy in a FaceRenderStage and hands it to the private
 * helper. The helper registers a finish callback that removes the middle texture, starts doBeauty
 * with a one-count latch, waits on that latch, and then destroys the surface. A call returns only
 * after the latch is released, so it must not be made from the thread that has to count it down.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import com.makeup.library.common.util.DebugLog;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

import java.util.concurrent.CountDownLatch;

import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.render.pipeline.FaceRenderStage;
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLThread;
import palma.perfect.makeovercamera.magic.photo.editor.gl.effect.BaseRTEffectSurface;

/**
 * 美颜处理类
 */
public class BeautyProcessor2 {
    private static final String TAG = "FilterBeautyProcessor";

    /**
     * A null bitmap is logged and ignored, so no stage is built and no latch is created.
     */
    public static void doBeautyOnCamera(NativeBitmap oriBitmap, FaceData faceData, BeautyRendererProxy rendererProxy) {

        if (oriBitmap == null) {
            DebugLog.d(TAG, "doBeautyOnCamera error oriBitmap is null ? .");
            return;
        }
        DebugLog.d(TAG, "doBeautyOnCamera start.");
        // With a count of one, a single countDown releases the await in the helper; the latch is
        // local and only passed to doBeauty, so only code reached through doBeauty can release it.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        FaceRenderStage baseRTEffectGLSurfce = new FaceRenderStage(oriBitmap, rendererProxy, faceData);
        doBeautyByRTEffectSurface(baseRTEffectGLSurfce, countDownLatch);
        DebugLog.d(TAG, "doBeautyOnCamera end.");
    }

    private static void doBeautyByRTEffectSurface(BaseRTEffectSurface baseRTEffectGLSurfce, CountDownLatch countDownLatch) {
        if (baseRTEffectGLSurfce == null) {
            DebugLog.d(TAG, "doBeautyByRTEffectSurface error baseRTEffectGLSurfce is null ? .");
            return;
        }

        // The callback is registered before doBeauty starts, so the middle-texture cleanup is in
        // place before the render can finish.
        baseRTEffectGLSurfce.setFinishCallback((GLThread.GLTaskCallback) gl10 -> {
            baseRTEffectGLSurfce.removeMiddleTexture();
            DebugLog.d(TAG, "removeMiddleTexture end.");
        });
        baseRTEffectGLSurfce.doBeauty(countDownLatch);

        DebugLog.d(TAG, "doBeauty begin.");

        // Blocks the caller until the latch reaches zero; on interrupt the stack trace is printed
        // and the method goes on to onDestroy without waiting any longer.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        DebugLog.d(TAG, "doBeauty end.");

        // Destroyed only after the await, so the surface outlives the render it started.
        baseRTEffectGLSurfce.onDestroy();
        DebugLog.d(TAG, "beautySurface onDestroy.");
    }

}
