package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import com.meitu.core.types.NativeBitmap

interface BokehView {

    /** bitmap is the bokeh result, bodyBitmap the subject mask kept sharp (null: none). */
    fun displayPhoto(bitmap: NativeBitmap, bodyBitmap: NativeBitmap?)

    fun showLoading()

    fun dismissLoading()

    fun onSeekBarProgress(progress: Int)
}
