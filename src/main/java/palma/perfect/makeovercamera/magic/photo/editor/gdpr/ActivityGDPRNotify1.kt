/*
 * Shows a protocol page in a WebView, using the parcelable passed under EXTRA_PROTOCOL_DATA. The
 * button leaves for a purchase page that the product switch selects. The back key first walks back
 * through the WebView history and only then closes the screen.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gdpr

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.makeup.library.common.ui.BaseFragmentActivity
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.camera.view.fragment.CameraContainer
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator

class ActivityGDPRNotify1 : BaseFragmentActivity<CameraContainer>() {

    companion object {
        const val EXTRA_PROTOCOL_DATA = "gdpr_protocal_data"
    }

    lateinit var protocolData: ProtocolData
    private val webview get() = findViewById<WebView>(R.id.webview)
    private val gdprAlert1Btn get() = findViewById<View>(R.id.gdprAlert1Btn)

    override fun getLayoutRes(): Int {
        return R.layout.activity_gdpr_notify
    }

    override fun initData(bundle: Bundle?) {
        if (intent != null) {
            // The cast throws if the extra is missing or has another type. protocolData must be
            // set here before the button handler reads its version.
            protocolData = intent.getParcelableExtra(EXTRA_PROTOCOL_DATA) as ProtocolData
            webview.loadUrl(protocolData.url)
        }
    }

    override fun initWidgets() {
        gdprAlert1Btn.setOnClickListener {
            val config = GdprConfig.getInstance()
            // The protocol version is stored only when the product switch is on. In both cases
            // finish() closes this screen after the navigation starts.
            if (!config.isProductSwitchOn()) {
                PurchaseNavigator.startDefaultPage(this)
            } else {
                config.setProtocolVersion(protocolData.version)
                PurchaseNavigator.startNextPage(this)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
