/*
 * Hosts a single MakeupFeatureLabFragment in this activity's layout. initWidgets places it, and
 * initData reads nothing from the bundle.
 */
package palma.perfect.makeovercamera.magic.photo.editor.featurelab

import android.os.Bundle
import com.makeup.library.common.ui.BaseFragmentActivity
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer
import palma.perfect.makeovercamera.magic.photo.editor.featurelab.fragment.MakeupFeatureLabFragment

class MakeupFeatureLabEditActivity : BaseFragmentActivity<CameraContainer>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_featurelab_edit
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initWidgets() {
        showFeatureFragment()
    }

    private fun showFeatureFragment() {
        // Each call creates a new fragment. Because replace removes whatever is already in the
        // container, repeated calls never stack fragments.
        val featureFragment = MakeupFeatureLabFragment()
        // put the fragment into its container and commit the transaction
        supportFragmentManager.beginTransaction().replace(R.id.fragment_featurelab, featureFragment).commit()
    }

}
