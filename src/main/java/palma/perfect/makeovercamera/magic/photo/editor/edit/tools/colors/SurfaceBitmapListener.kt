/*
 * Runs as a queued GL task that uploads the bitmap's image to the colour surface before rendering.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors

import com.meitu.core.types.NativeBitmap
import palma.perfect.makeovercamera.magic.photo.editor.gl.GLThread

internal class SurfaceBitmapListener(private val glSurface: ColorsGLSurface, private val bitmap: NativeBitmap) :
    GLThread.GLTaskCallback {

    override fun onFinished(b: Boolean) {
        glSurface.uploadBitmap(bitmap.image, true)
    }
}
