/*
 * Activity that shows the splash ad. It inflates its layout, takes no incoming data and, once
 * widgets are set up, puts a new SplashAdvertFragment into the splash container.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert

import android.os.Bundle
import com.makeup.library.common.ui.BaseFragmentActivity
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.PayContainer

class MakeupActivitySplashAdvert : BaseFragmentActivity<PayContainer>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash_advert
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initWidgets() {
        // replace drops any fragment already in the container, and commit applies the change
        // asynchronously.
        supportFragmentManager.beginTransaction().replace(
            R.id.fl_splash_container, SplashAdvertFragment()
        ).commit()
    }
}
