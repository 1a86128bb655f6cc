/*
 * Shows the About screen inside a toolbar activity, taking its title and layout from resource IDs.
 * After the base initView runs, applyAboutView adjusts the view, and initEvent binds three text
 * links that open the website, privacy and terms pages in PurchaseNavigator.openUrl.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

import android.widget.TextView
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator

class AboutActivity : BaseToolBarActivity() {

    override fun getActivityLabel(): Int = R.string.title_activity_about

    override fun getRootViewRes(): Int = R.layout.activity_about

    /**
     * Each link resolves its URL from a string resource at click time. The privacy and terms links
     * delegate to helpers in ActivityLinks.
     */
    override fun initEvent() {
        findViewById<TextView>(R.id.web_site)
                .setOnClickListener { PurchaseNavigator.openUrl(this, getString(R.string.app_web_site)) }
        findViewById<TextView>(R.id.privacy)
                .setOnClickListener { openPrivacyPage(this) }
        findViewById<TextView>(R.id.tos)
                .setOnClickListener { openTermsPage(this) }
    }

    override fun initView() {
        // The base setup runs first, so applyAboutView works on the view the parent has already
        // prepared.
        super.initView()
        applyAboutView(this)
    }
}
