/*
 * Turns ad load results into AdInterstitialPresenter state. A successful load marks the ad as
 * loaded and a failed load marks it as failed; both hide the progress view. Each update runs
 * through ThreadHelper.runOnMainThread.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdLoadListener;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PresenterContracts.UnlockCallback;

class AdLoadCallback implements AdLoadListener {
    final AdInterstitialPresenter presenter;
    final UnlockCallback callback;

    AdLoadCallback(AdInterstitialPresenter presenter, UnlockCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded() {
        DebugLog.d("AdInterstitialPresentImpl", "loadAd4Succeed...");
        ThreadHelper.runOnMainThread(() -> {
            // With STATE_LOADED set, the next startUnlock does not show progress.
            presenter.adState = AdInterstitialPresenter.STATE_LOADED;

            if (presenter.unlockView != null) {
                presenter.unlockView.onHideProcessUnlock();
            }
        });
    }

    @Override
    public void onAdFailed(String error) {
        DebugLog.d("AdInterstitialPresentImpl", "loadAd4Failed... :" + error);

        ThreadHelper.runOnMainThread(() -> {
            presenter.adState = AdInterstitialPresenter.STATE_FAILED;
            if (presenter.unlockView != null) {
                presenter.unlockView.onHideProcessUnlock();
            }
            // onFinished goes to the callback given to this object's constructor, not to the
            // presenter's own callback, and only after the failed state is stored.
            if (callback != null) {
                callback.onFinished();
            }
        });
    }
}
