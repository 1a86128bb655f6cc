package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import android.content.Context
import android.view.View
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import com.meitu.library.opengl.d.a_2
import com.meitu.library.opengl.h.c_2
import com.meitu.library.opengl.listener.b_2
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup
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

    /** Shows the bokeh result; the eraser paints the photo back over it. */
    fun setBitmaps(bokehBitmap: NativeBitmap, bodyBitmap: NativeBitmap?) {
        d.setFilterBitmap(bokehBitmap)
        setProcessedBitmap(bokehBitmap, true)
    }

    /** The eraser paints while the brush preview is shown; otherwise touches only move the photo. */
    fun updateScrawlMode() {
        i = if (k.visibility == View.VISIBLE) AbsBaseScrawlGroup.ScrawlMode.ERASER else AbsBaseScrawlGroup.ScrawlMode.SCRAWL
        i()
    }

    fun refresh() {
        requestRender()
    }

    /** The level (or brush size) slider shows while there is a photo to work on. */
    fun needShowSeekBar(): Boolean = a.image != null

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
