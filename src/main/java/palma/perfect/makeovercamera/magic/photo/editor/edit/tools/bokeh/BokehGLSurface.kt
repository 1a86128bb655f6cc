package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import android.content.Context
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import com.meitu.library.opengl.d.a_2
import com.meitu.library.opengl.h.c_2
import com.meitu.library.opengl.listener.b_2
import com.meitu.library.opengl.widget.UpShowView

class BokehGLSurface @JvmOverloads constructor(
        context: Context,
        surfaceView: MTGLSurfaceView,
        upShowView: UpShowView,
        callback: a_2? = null
) : c_2<BokehRenderer>(context, surfaceView, upShowView, callback) {

    /**
     * The filter bitmap is handed over before the original goes to the base class, and either may
     * be null.
     */
    public fun updateBitmaps(originalBitmap: NativeBitmap?, filterBitmap: NativeBitmap?) {
        d.setFilterBitmap(filterBitmap)
        super.c(originalBitmap)
    }

    override fun i() {
        super.i()
        if (k.isShown) {
            k.setOnTouchListener(e)
        } else {
            // This null check guards the forced cast; casting a null e to b_2 would throw.
            if (e != null) {
                (e as b_2)!!.a(null as b_2.a_2?)
            }
            a.setGestureListener(e)
        }
    }

    override fun v(): BokehRenderer {
        // A new renderer is built on each call.
        return BokehRenderer(c);
    }
}
