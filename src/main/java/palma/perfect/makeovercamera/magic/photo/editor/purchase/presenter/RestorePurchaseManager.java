/*
 * Restores an earlier purchase in one of two ways: it checks a saved SKU and token with the
 * server, or, when neither is usable, it queries billing purchases directly. saveRestoreCandidate
 * stores the SKU, the token and the save time in the default billing config. restorePurchase reads
 * them back, drops a token older than its time-to-live, and picks a path. Both paths end in
 * notifyRestoreSuccess or notifyRestoreFailure, which call the optional listener. Certain server
 * answers switch off the stored auto-restore flag, after which tryAutoRestore does nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.text.TextUtils;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.http.DataModel;
import com.makeup.library.http.HttpLogger;

import org.greenrobot.eventbus.EventBus;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.IAPInfoResult;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BillingConfig;
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback;
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseEvent;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads.PurchaseMarker;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads.PurchaseStateListener;
import palma.perfect.makeovercamera.magic.photo.editor.test.TestFunctionSwitch;

public class RestorePurchaseManager {
    private static final String TAG = "p";
    private boolean restored;
    private static RestorePurchaseManager instance;
    private RestorePurchaseManager() {}

    /**
     * Lazily creates the single instance under a class lock; its only state is the restored flag.
     */
    public static RestorePurchaseManager getInstance(){
        if (instance == null){
            synchronized (RestorePurchaseManager.class){
                if (instance == null){
                    instance=new RestorePurchaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 尝试自动恢复
     */
    public static void tryAutoRestore() {
        // When free mode is enabled, no restore is attempted at all, whatever the auto-restore
        // flag says.
        if (PurchaseFreeUtilsKt.isFreeEnabled()) {
            return;
        }
        if (isAutoRestoreEnabled()) {
            restorePurchase(null);
        }
    }

    /**
     * 是否开启自动恢复
     *
     * @return true表示开启，false表示未开启
     */
    public static boolean isAutoRestoreEnabled() {
        // Both the unlock checker and the stored flag must allow it; the flag defaults to false,
        // so auto-restore stays off until something stores true.
        return PurchaseManager.UnlockChecker.INSTANCE.canAutoRestore()
                && BillingConfig.getConfigStoreDefault().getBoolean("is_auto_restore_enable", false);
    }

    /**
     * The listener may be null; every result path checks it before calling.
     */
    public static void restorePurchase(PurchaseStateListener purchaseListener) {
        String sku = BillingConfig.getConfigStoreDefault().getString("restore_purchase_sku", "");
        String purchaseToken = BillingConfig.getConfigStoreDefault()
                .getString("restore_purchase_token", "");
        long purchaseTime = BillingConfig.getConfigStoreDefault()
                .getLong("restore_purchase_token_timestamp", 0L);
        // The token lives 5 minutes while the toast_AD_callback test switch is on, otherwise 7
        // days.
        long next_threshold_time = isToastAdEnabled() ? SHORT_RESTORE_TOKEN_TTL_MS : RESTORE_TOKEN_TTL_MS;
        long currentTime = System.currentTimeMillis();
        // Example: a token saved 8 days ago is older than 604,800,000 ms, so it is removed from
        // storage and treated as empty; with no saved timestamp purchaseTime is 0, the age is the
        // whole current epoch time, and any token is dropped.
        if ((currentTime - purchaseTime) > next_threshold_time) {
            BillingConfig.getConfigStoreDefault().remove("restore_purchase_token");
            purchaseToken = "";
        }
        // A missing SKU or an expired token falls back to querying purchases instead of asking the
        // server.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(purchaseToken)) {
            startMembershipFlow(purchaseListener);
        } else {
            verifyRestoredPurchase(sku, purchaseToken, purchaseListener);
        }
    }

    private static void verifyRestoredPurchase(String sku, String purchaseToken, final PurchaseStateListener listener) {
        // Non-subscription SKUs are sent as product type 1, subscriptions as type 0.
        int productType = !PurchaseFreeUtilsKt.isSubscriptionProduct(sku) ? 1 : 0;
        AdvertApi.verifyPurchase(productType, sku, purchaseToken,
                new ApiCallback<IAPInfoResult>() {
                    @Override
                    public void onResponse(boolean isSuccessful, String errorCode, String errorMsg, DataModel<IAPInfoResult> dataModel) {
                        if (isSuccessful) {
                            IAPInfoResult mPurchaseResult = dataModel.data;
                            // Status 1 counts as restored; status 2 clears the auto-restore flag
                            // and then fails; any other status, or a null result, only fails.
                            if (mPurchaseResult != null && mPurchaseResult.getPaymentStatus() == 1) {
                                notifyRestoreSuccess(listener);
                            } else if (mPurchaseResult != null && mPurchaseResult.getPaymentStatus() == 2) {
                                clearAutoRestoreFlag();
                                notifyRestoreFailure(listener);
                            } else {
                                notifyRestoreFailure(listener);
                            }
                        } else {
                            DebugLog.e(HttpLogger.TAG, "errorCode = " + errorCode);
                            // Only these three error codes switch auto-restore off; any other
                            // error keeps the flag, so a later tryAutoRestore runs again.
                            if (TextUtils
                                    .equals("20200",
                                            errorCode)
                                    || TextUtils
                                    .equals("20201",
                                            errorCode)
                                    || TextUtils.equals("20202",
                                    errorCode)) {
                                clearAutoRestoreFlag();
                            }
                            notifyRestoreFailure(listener);
                        }
                    }
                });
    }

    private static void startMembershipFlow(PurchaseStateListener listener) {
        // queryPurchases returns its answer directly, so this path reports its result before
        // returning, unlike the server path, which reports from a callback.
        if (PurchaseManager.UnlockChecker.INSTANCE.queryPurchases(new PurchaseMarker() {
        })) {
            notifyRestoreSuccess(listener);
        } else {
            notifyRestoreFailure(listener);
        }
    }

    /**
     * Writes false rather than removing the key, so isAutoRestoreEnabled reads false from then on.
     */
    public static void clearAutoRestoreFlag() {
        BillingConfig.getConfigStoreDefault().putBoolean("is_auto_restore_enable", false);
    }

    private static void notifyRestoreSuccess(PurchaseStateListener listener) {
        DebugLog.e(TAG, "onRestoreMembershipSuccess");
        if (listener != null) {
            listener.onPurchaseSuccess();
        }
        // Success also sets the singleton's restored flag, read through getRestored, and posts an
        // ALL_IAP purchase event on the default EventBus.
        RestorePurchaseManager.getInstance().setRestored(true);
        EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.ALL_IAP,
                7));
    }

    public boolean getRestored() {
        return restored;
    }

    private void setRestored(boolean restored) {
        this.restored = restored;
    }

    /**
     * 5 minutes is 300,000 ms and 7 days is 604,800,000 ms; restorePurchase chooses between them.
     */
    private static final long SHORT_RESTORE_TOKEN_TTL_MS = 5 * 60 * 1000L;
    private static final long RESTORE_TOKEN_TTL_MS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * The timestamp written here is what restorePurchase measures the token's age from, so each
     * save restarts the time-to-live.
     */
    static void saveRestoreCandidate(String sku, String token) {
        BillingConfig.getConfigStoreDefault().putString("restore_purchase_sku", sku);
        BillingConfig.getConfigStoreDefault().putString("restore_purchase_token", token);
        BillingConfig.getConfigStoreDefault()
                .putLong("restore_purchase_token_timestamp", System.currentTimeMillis());
    }

    /**
     * Failure only logs and calls the listener; it neither changes the restored flag nor posts an
     * event.
     */
    private static void notifyRestoreFailure(PurchaseStateListener listener) {
        DebugLog.e(TAG, "onRestoreMembershipFailed");
        if (listener != null) {
            listener.onPurchaseFailure();
        }
    }

    public static boolean isToastAdEnabled() {
        return TestFunctionSwitch.isEnabled("toast_AD_callback");
    }
}
