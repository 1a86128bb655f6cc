/*
 * Shows a toast with the given message converted to lowercase, using the application context.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.config

import com.makeup.library.common.util.ToastUtils
import com.meitu.library.application.BaseApplication

class ErrorMessageTask(val msg: String) : Runnable {
    override fun run() {
        ToastUtils.showText(BaseApplication.a(), msg.lowercase())
    }
}
