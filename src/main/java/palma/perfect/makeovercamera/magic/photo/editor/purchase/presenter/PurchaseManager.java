package palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BillingConfig;

/**
 * Purchases and the unlocks they give (the start-up part; the purchase area adds the rest).
 */
public class PurchaseManager {

    public static class UnlockChecker {

        static PreferenceStore store;

        /**
         * Binds the checker to the billing records of this app.
         */
        public static void init(Context context) {
            store = BillingConfig.getConfigStore(context);
        }
    }
}
