/*
 * A tune subclass that registers a single mix-channel progress tune at construction and exposes
 * one setter for its value.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte

import android.content.Context
import com.meitu.library.opengl.tune.t
import com.meitu.library.opengl.tune.u

/**
 * 背景保留
 *
 */
class MatteMixChannelTune(context: Context) : t(context) {
    private lateinit var mixChannelProgressTune: u

    init {
        // This runs in init so the lateinit field is assigned before setMixChannelProgress can be
        // reached.
        initMixChannelTune()
    }

    private fun initMixChannelTune() {
        mixChannelProgressTune = u(a)
        a(mixChannelProgressTune)
    }

    fun setMixChannelProgress(progress: Float) {
        mixChannelProgressTune.a(progress)
        M()
    }
}
