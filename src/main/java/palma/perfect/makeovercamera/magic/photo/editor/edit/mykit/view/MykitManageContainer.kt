/*
 * A container typed to MykitManageConfig that names activity_mykit_manager as its layout, binds no
 * views, and leaves destruction to the base class.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.mykit.view

import android.view.View
import com.android.component.mvp.fragment.container.AbstractComponentContainer
import palma.perfect.makeovercamera.magic.photo.editor.R

/**
 *
 *    创建mykit管理界面容器
 */
class MykitManageContainer : AbstractComponentContainer<MykitManageConfig>() {

    override fun ofLayoutId(): Int {
        return R.layout.activity_mykit_manager
    }

    /**
     * No views are bound here, and view may be null.
     */
    override fun initView(view: View?) {
    }

    /**
     * This adds no cleanup beyond the superclass. Keep the super call if teardown is added here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
