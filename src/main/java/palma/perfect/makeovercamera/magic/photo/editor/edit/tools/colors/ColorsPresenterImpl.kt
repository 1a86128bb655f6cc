/*
 * Applies a ColorBean effect to a NativeBitmap off the main thread through a one-shot
 * ColorsGLSurface and hands the result to the view. processBitmap moves the work to a background
 * executor. processorOnce queues an upload task, then a read-back task, on the surface. It then
 * blocks on a latch until the read-back callback fires, and stops the GL thread afterwards.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors

import android.graphics.Bitmap
import com.android.component.mvp.framework.presenter.BasePresenter
import com.makeup.library.common.util.AppExecutors
import com.meitu.core.types.NativeBitmap
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLRenderer
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLThread
import java.util.concurrent.CountDownLatch

class ColorsPresenterImpl : BasePresenter<ColorView>() {

    fun processBitmap(oriBitmap: NativeBitmap, colorBean: ColorBean) {
        // Work runs on the background executor because processorOnce blocks until rendering
        // completes.
        AppExecutors.backgroundExecutor().execute {
            // A recycled source bitmap is skipped silently, so the view gets no callback in that
            // case.
            if (!oriBitmap.isRecycled) {
                val glRenderer = com.meitu.render.b_2()
                // The surface is sized to the source bitmap and bound to the chosen colour.
                val glSurface = ColorsGLSurface(oriBitmap.width, oriBitmap.height, glRenderer, colorBean)
                processorOnce(glSurface, oriBitmap)
            }
        }
    }

    // Blocks the calling thread until the GL surface has delivered the rendered bitmap.
    private fun processorOnce(glSurface: ColorsGLSurface, bitmap: NativeBitmap) {
        // A count of one is enough because exactly one read-back callback is expected.
        val countDownLatch = CountDownLatch(1)
        glSurface.queueEvent(
            SurfaceBitmapListener(
                glSurface,
                bitmap
            )
        )
        // Queued after the upload task, so the read-back is requested once the image is on the
        // surface.
        glSurface.queueEvent(object : GLThread.GLTaskCallback {
            override fun onFinished(b: Boolean) {
                glSurface.releaseResultTexture()
                glSurface.requestBitmap(object : GLRenderer.ResultCallback {
                    override fun onResult(bitmap: Bitmap?) {
                        if (null != bitmap) {
                            val bitmap1 = NativeBitmap.createBitmap(bitmap);
                            mvpView.displayEffectBitmap(bitmap1)
                        }
                        // Counted down even when the bitmap is null, so the waiting thread is
                        // released without a result.
                        countDownLatch.countDown()
                    }
                })
            }
        })
        countDownLatch.await()
        // The GL thread is stopped only after the result has been delivered or skipped.
        glSurface.stopGlThread()
    }

}
