/*
 * Defines a container configuration whose lifecycle hooks perform no work.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.container

import android.app.Activity
import android.os.Bundle

import com.android.component.mvp.fragment.config.BaseContainerConfig

class PurchaseContainerConfig : BaseContainerConfig() {

    /**
     * Both parameters are nullable and ignored, so a null activity or bundle is accepted.
     */
    override fun onContainerInit(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onContainerUnInit(activity: Activity?) {

    }
}
