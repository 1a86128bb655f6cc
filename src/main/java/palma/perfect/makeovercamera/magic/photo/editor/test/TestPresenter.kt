/*
 * Presenter for the test view that forwards switch changes to TestFunctionSwitch and asks
 * PurchaseManager to reload.
 */
package palma.perfect.makeovercamera.magic.photo.editor.test

import com.android.component.mvp.framework.presenter.BasePresenter

import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager

class TestPresenter : BasePresenter<TestView>() {

    fun setFunctionEnabled(functionName: String, enabled : Boolean) {
        // The Boolean result of setEnabled is discarded.
        TestFunctionSwitch.setEnabled(functionName, enabled)
    }

    fun reloadPurchase() {
        PurchaseManager.reload()
    }

}
