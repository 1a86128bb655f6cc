/*
 * MvpView contract with one callback that receives an effect NativeBitmap for display.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors

import com.android.component.mvp.mvp.view.MvpView
import com.meitu.core.types.NativeBitmap

interface ColorView : MvpView {
    fun displayEffectBitmap(bitmap: NativeBitmap)
}
