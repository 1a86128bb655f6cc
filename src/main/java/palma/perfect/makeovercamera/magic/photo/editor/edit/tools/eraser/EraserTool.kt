/*
 * Applies an eraser mask to the shared base image and records the result in the edit history.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser

import android.graphics.Bitmap
import com.meitu.core.processor.MteEliminatePenProcessor
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.ImageHistory

class EraserTool(editController: EditController) : ImageHistory(editController) {

    /**
     * Edits baseBitmap in place, pushes the edited image onto the history stack, then refreshes
     * the displayed bitmaps in that order.
     */
    fun applyMask(maskBitmap: Bitmap) {
        MteEliminatePenProcessor.eliminatePen(baseBitmap, maskBitmap)
        stack.pushCacheImg(baseBitmap)
        updateBitmaps()
    }
}
