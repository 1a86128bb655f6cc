/*
 * Holds a bokeh tab's mode with its image and description resource IDs.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

data class BokehTabInfo(
        val mode: Int,
        val imageResId: Int,
        val desResId: Int
)
