package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.makeup.library.http.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ReportPurchaseInfo;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BillingConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.unityads.PurchaseStateListener;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    private static final String SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_all_1mo";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Polls the condition up to 500 times at 10 ms, running main-looper tasks each round so posted
     * callbacks arrive, then fails the test if the condition still does not hold.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aGrantedTaskGivesFreeUsesThatRunOut() {
        String key = "palma.perfect.makeovercamera.magic.photo.editor.unlock_bokeh";
        // Before any grant, the tool is not available.
        assertFalse(PurchaseFreeUtilsKt.isAvailable(key));
        PurchaseFreeUtilsKt.setProductFreeTimes(key, PurchaseFreeUtilsKt.getDefaultFreeTimes(key));
        // The loop expects the default grant for this key to be exactly seven uses: available
        // before each of seven spends, and unavailable after.
        for (int i = 0; i < 7; i++) {
            assertTrue(PurchaseFreeUtilsKt.isAvailable(key));
            PurchaseFreeUtilsKt.consumeFreeTimes(key);
        }
        assertFalse(PurchaseFreeUtilsKt.isAvailable(key));
        // Free uses that have run out do not count as an unlock.
        assertFalse(PurchaseFreeUtilsKt.isUnlocked(key));
    }

    @Test
    public void aMembershipUnlocksEveryToolOnlyUntilItExpires() {
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());
        // Paid is set by this test alone.
        PurchaseFreeUtilsKt.setAllIpaEnabled(true);
        // An expiry one day ahead turns the membership on and unlocks a paid tool.
        PurchaseManager.setMembershipExpireTime(System.currentTimeMillis() + DAY);
        assertTrue(PurchaseFreeUtilsKt.isFreeEnabled());
        assertTrue(PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_relight"));

        // An expiry one millisecond in the past counts as expired, so both the membership and the
        // unlock go away.
        PurchaseManager.setMembershipExpireTime(System.currentTimeMillis() - 1);
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());
        assertFalse(PurchaseFreeUtilsKt.isUnlocked("palma.perfect.makeovercamera.magic.photo.editor.unlock_relight"));
        // Switched back off so later tests start without it.
        PurchaseFreeUtilsKt.setAllIpaEnabled(false);
    }

    @Test
    public void theFakeOrderCheckStaysOffWhileItsRemoteSwitchIsOff() {
        // AbTestConfig answers false for enable_verify_valid_purchase_order.
        assertFalse(FakePurchaseOrderKt.isFakeOrderValid("12345"));
        // Saving an order does not make it valid while the remote switch is off.
        FakePurchaseOrderKt.saveFakeOrder("GPA.9999-0000");
        assertFalse(FakePurchaseOrderKt.isFakeOrderValid("GPA.9999-0000"));
        assertFalse(FakePurchaseOrderKt.isValidPurchaseOrder("12345"));
    }

    @Test
    public void restoringAStoredPurchaseAsksTheServerWhichAnswersUnpaid() throws Exception {
        StandInServer.start();
        // Stores everything the restore reads: the SKU, the token, a token timestamp of now and
        // the auto-restore switch turned on.
        BillingConfig.getConfigStoreDefault().putString("restore_purchase_sku", SKU);
        BillingConfig.getConfigStoreDefault().putString("restore_purchase_token", "token");
        BillingConfig.getConfigStoreDefault().putLong("restore_purchase_token_timestamp", System.currentTimeMillis());
        BillingConfig.getConfigStoreDefault().putBoolean("is_auto_restore_enable", true);
        // A one-element array lets the anonymous listener write a result that the lambda below can
        // read. 0 means pending, 1 success and −1 failure.
        final int[] result = {0};
        RestorePurchaseManager.restorePurchase(new PurchaseStateListener() {
            @Override
            public void onPurchaseSuccess() {
                result[0] = 1;
            }

            @Override
            public void onPurchaseFailure() {
                result[0] = -1;
            }
        });
        waitUntil(() -> result[0] != 0);
        assertEquals(-1, result[0]);
        // The failed restore turns auto-restore off and grants no membership.
        assertFalse(BillingConfig.getConfigStoreDefault().getBoolean("is_auto_restore_enable", false));
        assertFalse(PurchaseFreeUtilsKt.isFreeEnabled());
    }

    @Test
    public void aPurchaseTheServerCouldNotTakeIsReportedAgainLater() throws Exception {
        // The report goes to a closed port, fails, and the order ID is queued under
        // unreported_purchases.
        System.setProperty("standin.server.url", "http://127.0.0.1:1/");
        PurchaseReporterKt.reportPurchase(new ReportPurchaseInfo("GPA.1111-2222", SKU, "token"));
        waitUntil(() -> PreferenceHelper.getInstance().getString("unreported_purchases", "").contains("GPA.1111-2222"));

        StandInServer.start();
        PurchaseReporterKt.reportUnreportedPurchases();
        waitUntil(() -> !PreferenceHelper.getInstance().getString("unreported_purchases", "").contains("GPA.1111-2222"));
    }
}
