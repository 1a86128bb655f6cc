/*
 * Callbacks from the smart select screen: cancel, or save with the subject mask, which may be
 * null.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.smart

import androidx.fragment.app.Fragment
import com.meitu.core.types.NativeBitmap

interface BokehSmartListener {

    fun onCancelBokehSmart(fragment: Fragment)

    fun onSaveBokehSmartL(fragment: Fragment, bitmap: NativeBitmap?)
}
