/*
 * A GL container for the matte brush that builds its own MatteGLRender from the context. It
 * applies the constructor's brush mode once during init. Each later strength change is forwarded
 * and followed by a render request, so the new strength shows without waiting for another frame.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte

import android.content.Context
import com.meitu.library.opengl.MTGLSurfaceView
import com.meitu.library.opengl.d.a_2
import com.meitu.library.opengl.h.c_2
import com.meitu.library.opengl.widget.UpShowView

/**
 * 美肤容器，依赖于美图BaseGLContainer, 无CanvasRender
 *
 */
class MatteGLContainer(
    context: Context, surfaceView: MTGLSurfaceView, upShowView: UpShowView,
    initConfig: a_2?, private val brushMode: Int
) : c_2<MatteGLRender>(context, surfaceView, upShowView, initConfig) {

    /**
     * brushMode is applied only here, so changing the mode means building a new container.
     */
    init {
        d.h(brushMode)
    }

    //与美肤GLRender一样，保留强度通过美图的TuneRender调整
    fun setBrushStrength(strength: Float) {
        d.e(strength)
        a.requestRender()
    }

    /**
     * Each call creates a new MatteGLRender from c.
     */
    override fun v(): MatteGLRender {
        return MatteGLRender(c)
    }
}
