/*
 * Defines a container configuration whose init and uninit hooks both do nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container

import android.app.Activity
import android.os.Bundle

import com.android.component.mvp.fragment.config.BaseContainerConfig

class SubscribeContainerConfig : BaseContainerConfig() {
    /**
     * Activity and saved state are ignored, so either may be null.
     */
    override fun onContainerInit(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onContainerUnInit(activity: Activity?) {

    }
}
