/*
 * Shows a notice screen whose content text carries a clickable privacy-policy link drawn in the
 * color_ff813c color. The left and right buttons both go through dismiss, which closes the
 * activity, while the back key is ignored. Because of this, the buttons are the only way off the
 * screen.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.makeup.library.common.ui.BaseFragmentActivity
import com.makeup.library.common.util.ClickableSpanUtils
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator

class MakeupInstabugNotifyActivity : BaseFragmentActivity<CameraContainer>() {

    override fun initWidgets() {
        // Missing extra defaults to false. The value is captured once here and passed to both
        // button handlers.
        val isFromFeedback = intent.getBooleanExtra("is_from_feedback", false)
        val instabugLinkSpan = findViewById<TextView>(R.id.instabugAlertContent)
        // The content text, the privacy_policy_key string, the highlight color and a listener that
        // opens the privacy page are passed together.
        ClickableSpanUtils.setClickableText(
            instabugLinkSpan,
            getString(R.string.instabug_alert_content_text),
            getString(R.string.privacy_policy_key),
            resources.getColor(R.color.color_ff813c),
            View.OnClickListener {
                PurchaseNavigator.openUrl(mActivity, "http://photoeditor.example/en/privacy-policy/")
            }
        )

        findViewById<Button>(R.id.instabugAlertBtnLeft).setOnClickListener {
            // The left button passes false and the right passes true as the enable flag.
            dismiss(false, isFromFeedback)
        }
        findViewById<Button>(R.id.instabugAlertBtnRight).setOnClickListener {
            dismiss(true, isFromFeedback)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_instabug_notify
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Empty body so the back key does not close the screen.
     */
    override fun onBackPressed() {
    }

    private fun dismiss(enable: Boolean, isFromFeedback: Boolean) {
        finish()
    }
}
