/*
 * Holds a purchase view, and holds the activity only through a weak reference, so the presenter
 * does not keep the activity from being garbage collected. PurchaseRequestCallback is a non-static
 * inner PurchaseCallback that stores a string tag, so each instance also keeps a reference to its
 * presenter.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.app.Activity;

import billing.core.api.purchase.listener.PurchaseCallback;

import java.lang.ref.WeakReference;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.PurchaseView;

public class PurchasePresenter {

    private final PurchaseView purchaseView;
    private final WeakReference<Activity> activityRef;
    private String tag = PurchasePresenter.class.getSimpleName();

    public PurchasePresenter(Activity activity, PurchaseView purchaseView) {
        this.purchaseView = purchaseView;
        this.activityRef = new WeakReference<>(activity);
    }

    class PurchaseRequestCallback implements PurchaseCallback {
        String tag;

        public PurchaseRequestCallback(String tag) {
            this.tag = tag;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int errorCode) {
        }

        @Override
        public void onResult(int errorCode, List purchases) {
        }
    }
}
