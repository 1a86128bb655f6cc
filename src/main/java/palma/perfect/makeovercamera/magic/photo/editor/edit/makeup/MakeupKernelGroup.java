/*
 * Renders the makeup effect inside a GL tune group and hands each processed frame back as a
 * Bitmap. The CameraController given through setKernel is initialised in m() and released in k(),
 * and blending is enabled again both times. In a(), SHOW_ORI mode calls w(). A set bypass flag is
 * cleared and the frame ends with y(). Any other frame runs drawBlendPass, then one controller
 * render per face with entries 1 and 2 of z and A swapped after each, draws the last result, and
 * passes a pixel read-back to resultCallback.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.makeup.library.common.util.DebugLog;
import com.meitu.library.opengl.tune.BaseTuneGroup;
import com.meitu.library.opengl.tune.e_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

import palma.perfect.makeovercamera.magic.photo.editor.gesture.CameraController;
import palma.perfect.makeovercamera.magic.photo.editor.core.utils.FaceIndexHelper;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.data.MakeupDataSource;

public class MakeupKernelGroup extends e_2 {

    private static final String TAG = "ARKernelGroup";

    public interface BitmapCallback{
        void onBitmap(Bitmap bitmap);
    }

    private BitmapCallback resultCallback;
    private CameraController arKernel;
    private MakeupDataSource dataSource;
    /**
     * Written by setBypass and read in a(), which may run on different threads; a() clears it, so
     * each setBypass(true) skips exactly one processed frame.
     */
    private volatile boolean bypass;
    /**
     * Counted down once, in the finally block of m(), whether init succeeds, throws, or no
     * controller is set.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);

    public MakeupKernelGroup(Context context) {
        super(context,3);
    }

    public void setDataSource(MakeupDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected void k() {
        super.k();
        if(arKernel != null){
            arKernel.release();
            DebugLog.debug(TAG,"onDestroy....");
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Colour channels blend by source alpha, while the factors ONE and ZERO make the alpha
        // channel take the source alpha unchanged.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ZERO);
    }

    @Override
    protected void m() {
        super.m();
        // The makeup passes blend as k() leaves it after release.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ZERO);
        try {
            if(arKernel != null){
                arKernel.init();
                DebugLog.debug(TAG,"onInit....");
            }
        } catch (Throwable e) {
            DebugLog.printException(TAG, e);
        } finally {
            initLatch.countDown();
        }
    }

    @Override
    public void a(int previousTexId, FloatBuffer v, FloatBuffer t) {
        super.a(previousTexId, v, t);
        q();
        if (t_2 == BaseTuneGroup.ShowMode.SHOW_ORI) {
            w();
        } else if (bypass) {
            bypass = false;
            y();
        } else {
            // With no controller set, this branch draws nothing, but the read-back and callback
            // below still run.
            if (arKernel != null) {
                drawBlendPass();

                if (dataSource != null){

                    int faceCount = dataSource.getFaceCount();

                    if(faceCount > 0){

                        int texId = 0;
                        for(int i = 0;i < faceCount;i++){
                            // The face index is set before each render call, so index i is current
                            // while face i is rendered.
                            FaceIndexHelper.setFaceIndex(i);

                            int inputWidth = j_2;
                            int inputHeight = k_2;

                            texId = arKernel.render(z[1], z[2], A[1], A[2], inputWidth, inputHeight);

                            // The swap alternates the order of entries 1 and 2 between faces: with
                            // two faces, face 0 uses the original order and face 1 the swapped
                            // one, and the arrays stay swapped afterwards.
                            swapBuffers();
                        }

                        // Only texId from the last face's render is drawn here.
                        c(0);
                        G.a(texId, x_2, y, true);
                    }
                }
            }

            // Runs for every processed frame, including frames with no faces.
            if(resultCallback != null){
                resultCallback.onBitmap(captureBitmap());
            }

            y();
        }
    }

    private void drawBlendPass() {
        c(1);
        G.a(F, x_2, y, true);
        A();

        c(2);
        G.a(F, x_2, y, true);
        A();
    }

    private static final float BLEND_RATIO = 0.95294f;//0.95294 = 243/255.

    private Bitmap captureBitmap(){
        // glFinish blocks until all queued GL commands have completed, before the pixels are read.
        GLES20.glFinish();

        // Four bytes per RGBA pixel: a 1080 x 1440 frame needs 6,220,800 bytes, allocated anew on
        // each capture.
        final ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(j_2 * k_2 * 4);
        pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) pixelBuffer).rewind();
        ((Buffer) pixelBuffer).position(0);
        c(0);
        GLES20.glReadPixels(0, 0, j_2, k_2,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap bitmap = Bitmap.createBitmap(j_2, k_2,Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixelBuffer);
        ((Buffer) pixelBuffer).position(0);
        A();
        return bitmap;
    }

    @Override
    protected void y() {
        A();
        super.y();
    }

    public void swapBuffers() {
        int temp = z[1];
        z[1] = z[2];
        z[2] = temp;

        temp = A[1];
        A[1] = A[2];
        A[2] = temp;
    }

    /**
     * setKernel must be called first, because arKernel is used here without a null check.
     */
    public void restoreState(@NonNull Bundle state) {
        arKernel.onCreate(new com.meitu.library.camera.a_2(a),state);
    }

    public void saveState(@NonNull Bundle state) {
        arKernel.onSaveInstanceState(new com.meitu.library.camera.a_2(a),state);
    }

    public void setKernel(CameraController kernel) {
        this.arKernel = kernel;
    }

    public void setResultCallback(BitmapCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }
}
