/*
 * Activity that hosts a CameraContainer through BaseFragmentActivity. It returns 0 as its layout
 * resource, and its data and widget setup hooks do nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui

import android.os.Bundle

import com.makeup.library.common.ui.BaseFragmentActivity

import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer

class MakeupSubscriptionActivity : BaseFragmentActivity<CameraContainer>() {
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutRes(): Int = 0

    override fun initWidgets() {
    }

}
