/*
 * Lists what the edit screen must provide to its callers: loading and dialog control, delivery of
 * the applied bitmap, and multi-face and light setup.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.mvpview

import android.app.Activity
import android.util.SparseArray
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupFaceData
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController

interface EditMvpView {

    fun dismissLoading()

    fun setLoading(value: Int)

    fun showDownloadFailDialog()

    fun applyOk(bitmap: NativeBitmap)

    fun showHelpTip()

    fun showMultipleFaceView(faceDatas: SparseArray<MakeupFaceData>)

    fun initLightView(parameter: FloatArray)

    /**
     * The controller and activity getters may return null, so callers must check them; the GL
     * surface view getter never does.
     */
    fun getEditController(): EditController?

    fun getActivty(): Activity?

    fun getGLSurfaceView(): MTGLSurfaceView

    fun showNoFaceDialog(resId: Int)
}
