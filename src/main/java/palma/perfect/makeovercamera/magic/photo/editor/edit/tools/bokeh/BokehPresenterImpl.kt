/*
 * The setters store the photo, mode, level and subject mask. applyEffect reads them, blurs a copy
 * of the photo on a background thread and blends the sharp subject back through the mask when
 * there is one. It then hands the result and the mask to the view on the main thread, with loading
 * shown meanwhile. release drops the stored bitmaps.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh

import android.graphics.Bitmap
import android.graphics.Color
import com.android.component.mvp.framework.presenter.BasePresenter
import com.meitu.core.processor.BlurProcessor
import com.meitu.core.types.NativeBitmap
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.smart.BokehBitmapProcessorListener
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper

/**
 * Computes the bokeh: the photo blurred by the level, with the subject (from smart select) kept
 * sharp. Mode is the bokeh shape (0 round, 1 triangle, 2 hexagon, 3 heart); none while erasing.
 */
class BokehPresenterImpl : BasePresenter<BokehView>() {

    private var mOriginalBitmap: NativeBitmap? = null
    private var mBodyBitmap: NativeBitmap? = null
    private var mMode = NO_MODE
    private var mLevel = 0

    /**
     * Builds the subject mask with ImageSegmentExecutor.a (no mirroring, orientation 0) and wraps
     * it as a NativeBitmap; a null or zero-size source yields null.
     */
    val bokehBitmapProcessorListener = BokehBitmapProcessorListener { source ->
        ImageSegmentExecutor.a(source, false, 0)?.let { NativeBitmap.createBitmap(it) }
    }

    fun setOriginalBitmap(bitmap: NativeBitmap?) {
        mOriginalBitmap = bitmap
    }

    fun setMode(mode: Int) {
        mMode = mode
    }

    fun resetModes() {
        mMode = NO_MODE
    }

    fun setLevel(level: Int) {
        mLevel = level
    }

    fun setSmartBitmap(bitmap: NativeBitmap?) {
        mBodyBitmap = bitmap
    }

    fun applyEffect() {
        val original = mOriginalBitmap
        // Nothing runs until a usable photo and a mode are set; resetModes turns applying off
        // again.
        if (original == null || original.isRecycled || mMode == NO_MODE) return
        // The level and mask are read here, so setters called while the job runs do not change it.
        val level = mLevel
        val body = mBodyBitmap
        mvpView.showLoading()
        ThreadHelper.runInBackground {
            val bokeh = original.copy()
            // The radius is width / 12 * level / 100, truncated. For example, a 1200 px wide photo
            // at level 50 gets 100 * 50 / 100 = 50, and level 0 gets 0.
            BlurProcessor.stackBlur(bokeh, (bokeh.width / MAX_RADIUS_DIVISOR * level / 100f).toInt())
            if (body != null && !body.isRecycled) {
                bokeh.setImage(keepSubject(original.image, bokeh.image, body.image))
            }
            ThreadHelper.runOnMainThread {
                mvpView.displayPhoto(bokeh, body)
                mvpView.dismissLoading()
            }
        }
    }

    /** Mixes the sharp photo back in where the mask is white. */
    private fun keepSubject(sharp: Bitmap, blurred: Bitmap, mask: Bitmap): Bitmap {
        val w = sharp.width
        val h = sharp.height
        val s = IntArray(w * h)
        val b = IntArray(w * h)
        val m = IntArray(w * h)
        sharp.getPixels(s, 0, w, 0, 0, w, h)
        blurred.getPixels(b, 0, w, 0, 0, w, h)
        Bitmap.createScaledBitmap(mask, w, h, true).getPixels(m, 0, w, 0, 0, w, h)
        for (i in s.indices) {
            // The mask's red value a weighs the sharp pixel against the blurred one: 255 keeps the
            // photo and 0 keeps the blur. For example, sharp 200, blurred 100 and a = 128 give
            // (25600 + 12700) / 255 = 150, with alpha forced to 255.
            val a = Color.red(m[i])
            b[i] = Color.argb(
                255,
                (Color.red(s[i]) * a + Color.red(b[i]) * (255 - a)) / 255,
                (Color.green(s[i]) * a + Color.green(b[i]) * (255 - a)) / 255,
                (Color.blue(s[i]) * a + Color.blue(b[i]) * (255 - a)) / 255
            )
        }
        return Bitmap.createBitmap(b, w, h, Bitmap.Config.ARGB_8888)
    }

    fun release() {
        // Only the references are dropped; the bitmaps are not recycled here.
        mBodyBitmap = null
        mOriginalBitmap = null
    }

    companion object {
        private const val NO_MODE = -1
        private const val MAX_RADIUS_DIVISOR = 12f
    }
}
