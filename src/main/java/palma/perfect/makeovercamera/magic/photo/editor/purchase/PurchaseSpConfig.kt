/*
 * Process-wide singleton exposing a preferences store named purchase_config, which is opened only
 * when mSpConfig is first read.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase

import com.meitu.library.application.BaseApplication
import com.makeup.library.common.util.PreferencesHelper

class PurchaseSpConfig private constructor() {

    companion object {
        const val CONFIG_NAME: String = "purchase_config"

        /**
         * Synchronized lazy initialization, so callers racing on first access still share one
         * instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PurchaseSpConfig() }
    }

    val mSpConfig by lazy {
        PreferencesHelper(
            BaseApplication.a(),
            CONFIG_NAME
        )
    }
}
