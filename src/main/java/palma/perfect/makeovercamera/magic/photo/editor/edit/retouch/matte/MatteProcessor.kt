/*
 * Applies a matte or glow brush to a NativeBitmap on a background executor by running it through
 * one MatteGLSurface twice, then hands the second pass's output to the caller. Each pass queues
 * two GL events: the first uploads the bitmap and recycles it, and the second clears the result
 * texture and reads back the rendered bitmap. A zero-permit semaphore holds the background task
 * until the final callback releases it, and only then is the GL thread stopped.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte

import android.graphics.Bitmap
import com.makeup.library.common.callback.NativeBitmapCallback
import com.makeup.library.common.util.AppExecutors
import com.meitu.core.types.NativeBitmap
import com.meitu.render.MTBrushRender
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLRenderer
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLThread
import java.util.concurrent.Semaphore

/**
 * 保留图处理器
 *
 */
fun effectBrush(oriBitmap: NativeBitmap, isHighLight: Boolean, callback: NativeBitmapCallback) {
    AppExecutors.backgroundExecutor().execute(Runnable {
        // A recycled source ends the task silently, so the callback is never invoked for it.
        if (oriBitmap.isRecycled) {
            return@Runnable
        }
        // The semaphore starts with zero permits, so the acquire below blocks until the second
        // pass's callback releases one.
        val semaphore = Semaphore(0)

        val mtBrushRender = MTBrushRender()
        // isHighLight true selects Brush_Glow and the glow plist. False selects Brush_Matte.
        val brushType = if (isHighLight) MTBrushRender.BrushType.Brush_Glow else MTBrushRender.BrushType.Brush_Matte
        // The surface takes the source's width and height, so both passes render at the original
        // size.
        val matteGLSurface = MatteGLSurface(brushType, oriBitmap.getWidth(), oriBitmap.getHeight(), mtBrushRender)

        //生成新的待处理Bitmap
        val processBitmap = oriBitmap.copy()

        // 先处理一遍
        processorOnce(matteGLSurface, processBitmap, semaphore, object :NativeBitmapCallback{
            // The first pass's output becomes the second pass's input, so the brush is applied
            // twice.
            override fun onResult(bitmap: NativeBitmap) {
                // 再处理一遍，得到结果
                processorOnce(matteGLSurface, bitmap, semaphore, object :NativeBitmapCallback{
                    override fun onResult(bitmap: NativeBitmap) {
                        //最终结果的Bitmap
                        callback.onResult(bitmap)
                        // The permit is released only after the caller's callback returns.
                        semaphore.release()
                    }
                })
            }

        })
        // Blocks this background thread until the second pass has finished, so the GL thread is
        // not stopped while a pass is still pending.
        semaphore.acquire()
        matteGLSurface.stopGlThread()
    })
}

/**
 * Queues one render pass. processBitmap is recycled once it is uploaded, so callers pass a copy or
 * a bitmap they no longer need.
 */
private fun processorOnce(
    matteGLSurface: MatteGLSurface, processBitmap: NativeBitmap, semaphore: Semaphore,
    callback: NativeBitmapCallback
) {
    matteGLSurface.queueEvent(object : GLThread.GLTaskCallback {
        override fun onFinished(success: Boolean) {
            matteGLSurface.uploadBitmap(processBitmap.getImage(), false)
            // Recycling must follow the upload, because the bitmap cannot be read once it is
            // recycled.
            processBitmap.recycle()
        }
    })

    matteGLSurface.queueEvent(object : GLThread.GLTaskCallback {
        override fun onFinished(success: Boolean) {
            // The result texture is released before the rendered bitmap is requested for this
            // pass.
            matteGLSurface.releaseResultTexture()
            //request渲染后的bitmap并回调
            matteGLSurface.requestBitmap(object : GLRenderer.ResultCallback {
                override fun onResult(bitmap: Bitmap?) {
                    // The returned Android bitmap is wrapped as a NativeBitmap. A null bitmap is
                    // passed to createBitmap unchanged.
                    val resultBitmap: NativeBitmap = NativeBitmap.createBitmap(bitmap)
                    callback.onResult(resultBitmap)
                }
            })
        }
    })
}
