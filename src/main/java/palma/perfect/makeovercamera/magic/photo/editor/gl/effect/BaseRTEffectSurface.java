/*
 * Wraps a still NativeBitmap as the input of a GLRenderer sized to that picture. On request it
 * uploads the picture and draws it through the render node a subclass supplies, together with the
 * stored face data. It then reads the drawn picture back into the input. The node's GL resources
 * follow the renderer's init and release hooks; callers start the work with doBeauty, wait on the
 * latch and stop the GL thread with onDestroy.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gl.effect;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;

import java.util.concurrent.CountDownLatch;

import palma.perfect.makeovercamera.magic.photo.editor.camera.render.BeautyRendererProxy;
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLRenderer;
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLThread;

/**
 * Runs the camera's beauty renderer once over a still picture on its own GL thread and puts the
 * result back into the picture.
 */
public abstract class BaseRTEffectSurface extends GLRenderer<NativeBitmap> {

    /**
     * Face data passed to every draw; fixed at construction.
     */
    private final FaceData faceData;
    private GLThread.GLTaskCallback finishCallback;

    public BaseRTEffectSurface(NativeBitmap bitmap, FaceData faceData) {
        super(bitmap.getWidth(), bitmap.getHeight(), bitmap);
        this.faceData = faceData;
    }

    protected abstract BeautyRendererProxy getRenderNode();

    public void setFinishCallback(GLThread.GLTaskCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void removeMiddleTexture() {
        releaseResultTexture();
    }

    /**
     * The latch is released once the rendered picture has replaced the input's image.
     */
    public void doBeauty(CountDownLatch latch) {
        // Two separate events, with the read-back queued after the upload, so the frame that is
        // read back is of this picture.
        queueEvent(ready -> uploadBitmap(input.getImage(), false));
        queueEvent(ready -> requestBitmap(bitmap -> {
            // A null bitmap leaves the input's image untouched.
            if (bitmap != null) {
                input.setImage(bitmap);
            }
            if (finishCallback != null) {
                finishCallback.onFinished(bitmap != null);
            }
            // Counted down also when no bitmap came back, so a waiter is never left blocked; the
            // callback's flag tells success from failure.
            latch.countDown();
        }));
    }

    public void onDestroy() {
        stopGlThread();
    }

    @Override
    protected void onGlInit() {
        getRenderNode().onInitGLResource();
    }

    @Override
    protected void onGlRelease() {
        getRenderNode().onReleaseGLResource();
    }

    @Override
    protected void onDraw() {
        renderWithFace(getRenderNode(), faceData);
    }
}
