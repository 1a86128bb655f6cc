/*
 * Presenter for unlocking through a rewarded video ad, built from an activity and an optional
 * unlock view. isReady reports false. The inner listener class reacts when an ad becomes ready: it
 * hides the progress view and, if a show was pending, clears that flag and calls startUnlock.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.app.Activity;
import android.content.Intent;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.DebugTips;

public class RewardedVideoPresenter implements PresenterContracts.UnlockPresenter {
    private Activity activity;
    private UnlockView unlockView;
    private PresenterContracts.UnlockCallback unlockCallback;
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();
    private boolean rewardGranted;
    //广告就绪后是否立即开始解锁
    private boolean pendingShow;

    public RewardedVideoPresenter(Activity activity) {
        this.activity = activity;
    }

    public RewardedVideoPresenter(Activity activity, UnlockView unlockView) {
        this.activity = activity;
        this.unlockView = unlockView;
    }

    @Override
    public void setUnlockView(UnlockView unlockView) {
        this.unlockView = unlockView;
    }

    @Override
    public boolean isReady() {
        // Always false, so any caller that checks readiness sees this presenter as unavailable.
        return false;
    }

    @Override
    public void startUnlock() {

    }

    @Override
    public void setUnlockCallback(PresenterContracts.UnlockCallback callback) {

    }

    @Override
    public void stopUnlock() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class UnityAdsListener  {

        /**
         * pendingShow is cleared before startUnlock, so a second ready event does not start the
         * unlock again; with no view attached, the hide step is skipped.
         */
        public void onUnityAdsReady(String placementId) {
            if (unlockView != null) {
                unlockView.onHideProcessUnlock();
            }
            String message = "onUnityAdsReady: " + placementId;

            DebugTips.show("Unity 广告已经加载成功");
            DebugLog.e("RewardedVideo", "Unity 广告已经加载成功");
            if (pendingShow) {
                pendingShow = false;
                startUnlock();
            }
        }

        public void onUnityAdsStart(String placementId) {
        }
    }

}
