package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte

import android.content.Context
import com.meitu.library.opengl.tune.c0

/**
 * Matte's scrawl group: the brushed area shows the matte (or glow) image mixed over the photo by
 * the brush strength.
 */
class MatteGLRender(context: Context) : c0(context, 1, 1, 1) {
    private val mixChannelTune = MatteMixChannelTune(context)
    private var brushMode = 1

    /**
     * Brush mode 1 is the normal matte, 2 the stronger one of the A/B test.
     */
    fun h(brushMode: Int) {
        this.brushMode = brushMode
    }

    fun e(strength: Float) {
        mixChannelTune.setMixChannelProgress(strength)
    }
}
