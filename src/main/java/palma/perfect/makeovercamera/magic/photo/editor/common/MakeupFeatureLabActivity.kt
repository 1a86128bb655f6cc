/*
 * Presents the feature lab entry screen. When data is initialised it logs the
 * "lab_enter_from_feed" event and binds two buttons: "not now" closes the screen, and "try" opens
 * MakeupFeatureLabEditActivity. The layout comes from activity_feature_lab.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import analytics.event.track.core.EventTracker
import com.makeup.library.common.ui.BaseFragmentActivity
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer
import palma.perfect.makeovercamera.magic.photo.editor.featurelab.MakeupFeatureLabEditActivity

class MakeupFeatureLabActivity : BaseFragmentActivity<CameraContainer>() {
    override fun initWidgets() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_feature_lab
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The event is logged each time initData runs, before any button is pressed.
        EventTracker.logEvent("lab_enter_from_feed")
        initClickListeners()
    }

    private fun initClickListeners() {
        findViewById<TextView>(R.id.tvNotNow).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTry).setOnClickListener {
            // The edit screen is started before finish, so this lab screen is removed and back
            // from the editor skips it.
            startActivity(Intent(this, MakeupFeatureLabEditActivity::class.java))
            finish()
        }
    }


}
