/*
 * A container config whose init and uninit hooks are both empty, so it gives the container no
 * setup or teardown.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view

import android.app.Activity
import android.os.Bundle
import com.android.component.mvp.fragment.config.BaseContainerConfig

/**
 *    创建mykit管理界面配置
 */

class MykitManageConfig : BaseContainerConfig() {
    /**
     * Neither activity nor the possibly null savedInstanceState is read here.
     */
    override fun onContainerInit(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onContainerUnInit(activity: Activity?) {
    }

}
