/*
 * Keeps billing flags in their own PreferenceStore file; the flag read and written here records
 * whether the user is a potential purchaser. getConfigStore creates the store once, and
 * getConfigStoreDefault does so from the application. The purchase accessors read the static field
 * directly.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;
import com.makeup.library.common.util.DebugLog;
import com.meitu.library.application.BaseApplication;

public class BillingConfig {

    /**
     * SharedPreferences文件名
     */
    public static final String CONFIG_NAME = "BILLING_CONFIG_NAME";
    public static final String TAG = "e";
    private static PreferenceStore configStore;

    /**
     * Uses double-checked creation under the class lock. Once the store is built, later calls
     * return it without locking.
     */
    public static PreferenceStore getConfigStore(Context context) {
        if (configStore == null) {
            synchronized (BillingConfig.class) {
                if (configStore == null) {
                    configStore = new PreferenceStore(context.getApplicationContext(), CONFIG_NAME);
                }
            }
        }
        return configStore;
    }

    /**
     * 潜在的付费用户
     */
    public static boolean isPotentialPurchase() {
        // Reads the field directly, so getConfigStore or getConfigStoreDefault must have run
        // first.
        if (configStore.getBoolean("is_potential_purchase", false)) {
            return true;
        } else {
            return false;
        }
    }

    public static PreferenceStore getConfigStoreDefault() {
        return getConfigStore(BaseApplication.getApplication());
    }

    public static void setPotentialPurchase(boolean b2) {
        DebugLog.e(BillingConfig.TAG, "setPotentialPurchase = " + b2);
        // Logs at error level under TAG and writes through the same field, so the same
        // precondition applies.
        configStore.putBoolean("is_potential_purchase", b2);
    }
}
