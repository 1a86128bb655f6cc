/*
 * Hosts the NewUserPayContainer screen in the activity_pay layout. Its only behaviour is in
 * finish, which swaps in a fade-in/up-out exit animation and then logs an analytics event.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view

import android.os.Bundle
import analytics.event.track.core.EventTracker
import com.makeup.library.common.ui.BaseFragmentActivity
import palma.perfect.makeovercamera.magic.photo.editor.R

class NewUserPayActivity : BaseFragmentActivity<NewUserPayContainer>(){

    override fun getLayoutRes(): Int {
        return R.layout.activity_pay
    }

    override fun initWidgets() {
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun finish() {
        super.finish()
        // This is called right after super.finish so that these animations replace the default
        // exit transition for this activity.
        overridePendingTransition(
            android.R.anim.fade_in,
            R.anim.up_out
        )
        /*打点统计：从 onboarding 进入订阅详情*/
        EventTracker.logEvent("enter_sub_detail_from_onboarding")
    }
}
