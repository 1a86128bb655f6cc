/*
 * Unlocks content by sharing a fixed link and message to one of four social apps, chosen by the
 * clicked view's id. shareToPlatform checks the activity and the network first, hands the share to
 * ShareUtils with a callback, and logs an analytics event naming the platform. A successful share
 * calls notifyUnlockComplete, which tells the unlock view one second later on the main thread, and
 * errors show a toast. isReady always returns true.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.app.Activity;
import android.content.Intent;

import com.makeup.library.common.util.ToastUtils;
import com.meitu.library.util.net.NetUtils;
import analytics.event.track.core.EventTracker;
import com.social.share.sdk.ShareUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;

public class SharePresenterImpl implements PresenterContracts.UnlockPresenter {
    private static final String TAG = SharePresenterImpl.class.getSimpleName();
    private Activity activity;
    private UnlockView unlockView;

    public SharePresenterImpl(Activity activity) {
        this.activity = activity;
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

    /**
     * 解锁完成后的回调（带延时）
     */
    private void notifyUnlockComplete() {
        // The view is read when the delayed task runs, 1000 ms later, so the view attached at that
        // moment gets onComplete; if none is attached, nothing happens.
        ThreadHelper.runOnMainThreadDelayed(() -> {
            if (unlockView != null) {
                unlockView.onComplete();
            }
        }, 1 * 1000);
    }

    @Override
    public void setUnlockView(UnlockView unlockView) {
        // Must be set before a share succeeds for the delayed completion to reach a view.
        this.unlockView = unlockView;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * callingId is a view id; an id that matches none of the four cases does nothing after the
     * network check.
     */
    public void shareToPlatform(int callingId) {
        if (activity == null) {
            return;
        }
        // With no network, a toast is shown and nothing is shared or logged.
        if (!NetUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, R.string.unable_network);
            return;
        }
        switch (callingId) {
            case R.id.purchase_share_facebook: {
                if (!ShareUtils.isFacebookInstalled(activity)) {
                    ToastUtils.showText(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.facebook)));
                }
                // All four branches use the same link and message from string resources, differing
                // only in the ShareUtils call and the error text.
                ShareUtils.shareToFacebook(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message), new ShareUtils.ShareCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        // Facebook errors show the message ShareUtils supplies.
                        ToastUtils.showText(activity, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        notifyUnlockComplete();
                    }
                });
                // The event is logged right after the share is started, whatever its outcome.
                EventTracker.logEvent("Share_to_unlock_share", "platform", "facebook");
                break;
            }
            case R.id.purchase_share_instagram: {
                ShareUtils.shareToInstagram(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message), new ShareUtils.ShareCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        // Unlike the Facebook branch, any error here shows the not-installed text
                        // formatted with the Instagram name instead of errorMsg.
                        ToastUtils.showText(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.instagram)));
                    }

                    @Override
                    public void onSuccess() {
                        notifyUnlockComplete();
                    }
                });
                EventTracker.logEvent("Share_to_unlock_share", "platform", "instagram");
                break;
            }
            case R.id.purchase_share_twitter: {
                ShareUtils.shareToTwitter(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message), new ShareUtils.ShareCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        // Same pattern as Instagram: every error shows the not-installed text
                        // formatted with the Twitter name.
                        ToastUtils.showText(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.twitter)));
                    }

                    @Override
                    public void onSuccess() {
                        notifyUnlockComplete();
                    }
                });
                EventTracker.logEvent("Share_to_unlock_share", "platform", "twitter");
                break;
            }
            case R.id.purchase_share_whatsapp: {
                ShareUtils.shareToWhatsapp(activity, activity.getString(R.string.unlock_share_url_en), activity.getString(R.string.share_to_unlock_message), new ShareUtils.ShareCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        // Every WhatsApp error likewise shows the not-installed text formatted
                        // with the WhatsApp name.
                        ToastUtils.showText(activity, String.format(activity.getResources().getString(R.string.share_app_not_installed), activity.getResources().getString(R.string.whatsapp)));
                    }

                    @Override
                    public void onSuccess() {
                        notifyUnlockComplete();
                    }
                });
                // The platform value logged matches the branch taken, so analytics can separate
                // the four share targets.
                EventTracker.logEvent("Share_to_unlock_share", "platform", "whatsapp");
                break;
            }
        }
    }
}
