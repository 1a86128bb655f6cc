package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.smart

import com.meitu.core.types.NativeBitmap

/** Finds the subject of a photo: returns its mask (white = subject), or null when none is found. */
fun interface BokehBitmapProcessorListener {

    fun processBodyBitmap(source: NativeBitmap): NativeBitmap?
}
