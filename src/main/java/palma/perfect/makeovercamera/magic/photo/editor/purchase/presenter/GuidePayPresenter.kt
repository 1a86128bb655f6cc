/*
 * Presenter for the subscription guide screen. attachPresenter links it to a PurchasePresenter,
 * logs an enter_sub_detail analytics event, then calls loadPurchases. onBillingLoaded acts only
 * while waitingForBilling is set and clears it, so a repeated event is ignored. A success state
 * reloads purchases and a failure state shows a setup-failure toast. For any state, the loading
 * indicator is hidden.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter

import android.text.TextUtils
import com.android.component.mvp.framework.presenter.BasePresenter
import com.makeup.library.common.util.ToastUtils
import com.meitu.library.application.BaseApplication
import analytics.event.track.core.EventTracker
import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.GuidePayView

class GuidePayPresenter() : BasePresenter<GuidePayView>() {
    var waitingForBilling: Boolean = false
    var purchasePresenter: PurchasePresenter? = null

    /**
     * Formats through the application's resources, so no activity context is needed.
     */
    fun getFormattedString(resId: Int, vararg formatArgs: String): String {
        return BaseApplication.a().getResources().getString(resId, *formatArgs)
    }

    fun attachPresenter(purchasePresenter: PurchasePresenter) {
        this.purchasePresenter = purchasePresenter
        EventTracker.logEvent("enter_sub_detail")


        loadPurchases()
    }

    fun loadPurchases() {

    }

    fun onBillingLoaded(event: LoadState) {
        if (waitingForBilling) {
            waitingForBilling = false
            if (TextUtils.equals("loaded_success", event.state)) {
                loadPurchases()
            } else if (TextUtils.equals("loaded_failed", event.state)) {
                ToastUtils.show(BaseApplication.a(), R.string.google_play_setup_failure)
            }
            // Runs for any state, including ones that match neither string.
            getMvpView().showLoading(false)
        }
    }




    fun onDetach() {

    }
}
