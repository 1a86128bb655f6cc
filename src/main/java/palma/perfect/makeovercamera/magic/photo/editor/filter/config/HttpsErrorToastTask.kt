/*
 * Shows a fixed toast reporting a failed HTTPS certificate check, using the application context.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import com.makeup.library.common.util.ToastUtils
import com.meitu.library.application.BaseApplication

object HttpsErrorToastTask : Runnable {
    override fun run() {
        ToastUtils.showText(BaseApplication.a(), "HTTPS certificate verification failed...")
    }
}
