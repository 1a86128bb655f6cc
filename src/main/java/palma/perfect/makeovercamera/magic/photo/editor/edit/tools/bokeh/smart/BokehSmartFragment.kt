/*
 * When its view is created, this screen runs the processor listener on the editor's photo and
 * shows the resulting mask. It then reports cancel, back or OK (with that mask) to the smart
 * listener.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.smart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.meitu.library.opengl.MTGLSurfaceView
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.presenter.processor.EditController

/**
 * Smart select of the bokeh tool: finds the subject of the photo and shows its mask; OK keeps the
 * subject sharp, cancel and back leave the bokeh as it was.
 */
class BokehSmartFragment : Fragment() {

    private var mEditController: EditController? = null
    private var mProcessorListener: BokehBitmapProcessorListener? = null
    private var mSmartListener: BokehSmartListener? = null

    fun init(glSurfaceView: MTGLSurfaceView, editController: EditController) {
        // Only the edit controller is kept; onViewCreated reads it.
        mEditController = editController
    }

    fun setBokehBitmapProcessorListener(listener: BokehBitmapProcessorListener, smartListener: BokehSmartListener) {
        // Must be called before the view is created, because onViewCreated reads both listeners
        // once.
        mProcessorListener = listener
        mSmartListener = smartListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bokeh_smart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val source = mEditController?.bitmap
        // This runs on the main thread. With no controller, photo or listener, the mask is null,
        // the image view is cleared and OK passes null.
        val body = if (source != null) mProcessorListener?.processBodyBitmap(source) else null
        view.findViewById<ImageView>(R.id.iv_bokeh_smart_mask).setImageBitmap(body?.image)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { mSmartListener?.onCancelBokehSmart(this) }
        view.findViewById<View>(R.id.btn_ok).setOnClickListener { mSmartListener?.onSaveBokehSmartL(this, body) }
    }

    fun onBackPressed(): Boolean {
        // Back always counts as cancel and is reported as handled.
        mSmartListener?.onCancelBokehSmart(this)
        return true
    }
}
