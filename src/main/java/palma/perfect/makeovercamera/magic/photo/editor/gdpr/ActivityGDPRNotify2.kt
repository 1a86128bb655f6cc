/*
 * Asks for data-privacy consent with a text in which the privacy-policy phrase is clickable, then
 * records the answer and moves on to the next page. Both buttons mark the question as answered.
 * The left button turns the product switch off, and the right button turns it on.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gdpr

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.makeup.library.common.ui.BaseFragmentActivity
import com.makeup.library.common.util.ClickableSpanUtils
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator

class ActivityGDPRNotify2 : BaseFragmentActivity<CameraContainer>() {
    private val gdprAlert2Content get() = findViewById<TextView>(R.id.gdprAlert2Content)
    private val gdprAlert2BtnLeft get() = findViewById<View>(R.id.gdprAlert2BtnLeft)
    private val gdprAlert2BtnRight get() = findViewById<View>(R.id.gdprAlert2BtnRight)

    override fun getLayoutRes(): Int {
        return R.layout.activity_gdpr_data_privacy_notify
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initWidgets() {
        ClickableSpanUtils.setClickableText(gdprAlert2Content, getString(R.string.gdpr_alert2_content),
                getString(R.string.privacy_policy_key),
                resources.getColor(R.color.color_ff813c)) {
            PurchaseNavigator.openUrl(mActivity, "http://photo-editor.example/en/privacy-policy/")
        }

        // goNextPage calls finish() first, but finish only schedules the close, so agreeGDPR still
        // runs within this same click.
        gdprAlert2BtnLeft.setOnClickListener {
            goNextPage()
            agreeGDPR(false)
        }

        gdprAlert2BtnRight.setOnClickListener {
            goNextPage()
            agreeGDPR(true)
        }
    }

    private fun agreeGDPR(enable: Boolean) {
        GdprAgreement.setAnswered(true)
        GdprConfig.getInstance().setProductSwitch(enable)
    }

    private fun goNextPage() {
        PurchaseNavigator.startNextPage(this)
        finish()
    }

    /**
     * The back key is swallowed, so the user can leave this screen only through one of the two
     * buttons.
     */
    override fun onBackPressed() {
        //拦截返回键
    }
}
