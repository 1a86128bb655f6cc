/*
 * Shows an original or a filtered NativeBitmap through an ImageGLTool bound to the given
 * MTGLSurfaceView, and builds a fit-center matrix for the original. Callers store the original
 * with setOriginalBitmap and pass the filtered result to setFilterBitmap, which draws it at once.
 * setShowOriginalBitmap then switches between the two stored bitmaps. getShowMatrix reads the
 * original's size, so setOriginalBitmap must have been called first.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import android.content.Context
import android.graphics.Matrix
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import com.meitu.library.opengl.tools.ImageGLTool

class BokehEffectTools(val context: Context, private val glSurfaceView: MTGLSurfaceView) {

    val mGLSurfaceView get() = glSurfaceView

    private val imageGLToolLazy = lazy {
        ImageGLTool(context,this.glSurfaceView)
    }

    private val mImageGLTool: ImageGLTool by imageGLToolLazy

    private var originalBitmap: NativeBitmap? = null

    private var filterBitmap: NativeBitmap? = null

    fun getFilterBitmap() = filterBitmap

    /**
     * This forces the lazy ImageGLTool to be built during construction. It works only because
     * imageGLToolLazy is declared above, since Kotlin runs initializers and init blocks from top
     * to bottom.
     */
    init {
        mImageGLTool.t()
     }



    /**
     * Null or recycled bitmaps are skipped, so in that case nothing is drawn.
     */
    private fun renderBitmap(nativeBitmap: NativeBitmap?) {
        if (nativeBitmap != null && !nativeBitmap.isRecycled) {
            mImageGLTool.b(nativeBitmap)
            mImageGLTool.w()
        }
    }

    /**
     * The bitmap is stored even when it is recycled and was therefore not drawn.
     */
    fun setFilterBitmap(nativeBitmap: NativeBitmap){
        renderBitmap(nativeBitmap)
        filterBitmap = nativeBitmap ;
    }


    /**
     * For example, a 1080x1920 view with a 2000x1000 bitmap gives ratios 0.54 and 1.92. The scale
     * is 0.54, transX is 0, and transY is (1920-540)/2 = 690.
     */
    fun getShowMatrix(): Matrix {
        val matrix = Matrix()
        val matrixValues = FloatArray(9)
        // This starts from the view's own matrix, so entries other than scale and translation keep
        // their values.
        glSurfaceView.matrix.getValues(matrixValues)
        //获取当前画面Bitmap的长,宽 px
        val width = originalBitmap!!.width
        val height = originalBitmap!!.height
        //控件的长，宽
        val renderViewWidth = glSurfaceView.width.toFloat()
        val renderViewHeight = glSurfaceView.height.toFloat()
        val scaleWidth = renderViewWidth / width
        val scaleHeight = renderViewHeight / height
        val transX: Float
        val transY: Float
        //scale缩放到适应GLSurfaceView控件
        val scale: Float
        // The smaller ratio wins so that the whole bitmap fits, and the spare space on the other
        // axis is split evenly.
        if (scaleWidth < scaleHeight) {
            scale = scaleWidth
            transX = 0F
            transY = (renderViewHeight - height * scale) / 2
        } else {
            scale = scaleHeight
            transX = (renderViewWidth - width * scale) / 2
            transY = 0F
        }
        matrixValues[Matrix.MSCALE_X] = scale
        matrixValues[Matrix.MSCALE_Y] = scale
        matrixValues[Matrix.MTRANS_X] = transX
        matrixValues[Matrix.MTRANS_Y] = transY
        matrix.setValues(matrixValues)
        return matrix
    }

    fun recoverMatrix() {
        mImageGLTool.f()
        // The cast picks the Runnable overload of a for the null argument.
        mImageGLTool.a(null as Runnable?)
    }

    fun recoverStatus() {
        mImageGLTool.x()
        mImageGLTool.t()
        mImageGLTool.w()
    }

    fun setOriginalBitmap(nativeBitmap: NativeBitmap) {
        originalBitmap = nativeBitmap
    }

    /**
     * Before either bitmap is set, the null choice is skipped by renderBitmap.
     */
    fun setShowOriginalBitmap(isShowOriginal: Boolean) {
        renderBitmap(if (isShowOriginal) originalBitmap else filterBitmap)
    }

    fun clean() {}
}
