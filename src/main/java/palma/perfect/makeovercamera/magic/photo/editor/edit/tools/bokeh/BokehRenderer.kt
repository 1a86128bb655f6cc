package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import android.content.Context
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup

/** Brush pass of the bokeh tool: paints the filter (bokeh) image over the original. */
class BokehRenderer(context: Context) : AbsBaseScrawlGroup(context, 2) {

    private var filterBitmap: NativeBitmap? = null

    fun setFilterBitmap(bitmap: NativeBitmap?) {
        filterBitmap = bitmap
    }
}
