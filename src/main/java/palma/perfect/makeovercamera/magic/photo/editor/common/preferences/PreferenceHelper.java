package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

import palma.perfect.makeovercamera.magic.photo.editor.BuildConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.AppStatus;

/**
 * The app's general preferences: one store for flags, tips, guides, region and remote-config values.
 * "Show" and "first" flags read true until they are turned off, but for is_first_in, which reads
 * false until the camera screen first opens.
 */
public class PreferenceHelper extends PreferenceStore {

    private static final String FILE_NAME = "makeup_preferences";
    private static final String KEY_APP_VERSION = "app_version";
    private static PreferenceHelper instance;

    private PreferenceHelper(Context context) {
        this(context, FILE_NAME);
    }

    private PreferenceHelper(Context context, String fileName) {
        super(context, fileName);
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(BaseApplication.a());
        }
        return instance;
    }

    private static synchronized PreferenceHelper store(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static PreferenceHelper get() {
        return getInstance();
    }

    public static PreferenceHelper getPreferences() {
        return getInstance();
    }

    public static PreferenceHelper getRemoteConfig() {
        return getInstance();
    }

    /**
     * The start-up config file that MultiDexInstallTask reads.
     */
    public static PreferenceHelper getStore(Context context) {
        return new PreferenceHelper(context, "APP_CONFIG_NAME");
    }

    public static void init(Context context) {
        store(context);
    }

    public static void initDefaults(Context context) {
        store(context);
    }

    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else {
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public String getConfigString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public boolean getFunctionEnabled(String functionType, boolean defaultValue) {
        return getBoolean("function_" + functionType, defaultValue);
    }

    public boolean setFunctionEnabled(String functionType, boolean enabled) {
        return putBoolean("function_" + functionType, enabled);
    }

    public static boolean getBoolean(Context context, String key) {
        return store(context).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        store(context).putBoolean(key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        store(context).putBoolean(key, value);
    }

    public static boolean getFlag(Context context, String key) {
        return store(context).getBoolean(key, true);
    }

    public static void setFlag(Context context, String key, boolean value) {
        store(context).putBoolean(key, value);
    }

    /**
     * Compares the stored version with this build's: first install, update or a normal run. With save set, this
     * build's version is stored, so the next call reports a normal run.
     */
    public static AppStatus getAppStatus(Context context, boolean save) {
        PreferenceHelper store = store(context);
        AppStatus status = new AppStatus();
        int previous = store.getInt(KEY_APP_VERSION, 0);
        status.setPreviousVersion(previous);
        status.setVersion(BuildConfig.VERSION_CODE);
        if (previous == 0) {
            status.setStatus(AppStatus.FIRST_INSTALL);
        } else if (previous < BuildConfig.VERSION_CODE) {
            status.setStatus(AppStatus.UPDATE_INSTALL);
        } else {
            status.setStatus(AppStatus.NORMAL_RUN);
        }
        if (save) {
            store.putInt(KEY_APP_VERSION, BuildConfig.VERSION_CODE);
        }
        return status;
    }

    public static boolean isFirstLaunch(Context context) {
        return store(context).getBoolean("is_first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean value) {
        store(context).putBoolean("is_first_launch", value);
    }

    public static boolean isFirstSave(Context context) {
        return store(context).getBoolean("is_first_save", true);
    }

    public static void setFirstSave(Context context, boolean value) {
        store(context).putBoolean("is_first_save", value);
    }

    public static boolean isFirstIn(Context context) {
        return store(context).getBoolean("is_first_in", false);
    }

    public static void setFirstIn(Context context, boolean value) {
        store(context).putBoolean("is_first_in", value);
    }

    public static void setEditEntered(Context context, boolean value) {
        store(context).putBoolean("edit_entered", value);
    }

    public static void setCheckPhotoShown(Context context, boolean value) {
        store(context).putBoolean("check_photo_shown", value);
    }

    public static boolean hasPurchased(Context context) {
        return store(context).getBoolean("has_purchased", false);
    }

    public static boolean isUnlocked(Context context, String productKey) {
        return store(context).getBoolean(productKey, false);
    }

    public static boolean hasUnlockRecord(Context context, String productKey) {
        return store(context).getBoolean(productKey, false);
    }

    public static void setLanguageIndex(Context context, int index) {
        store(context).putInt("language_index", index);
    }

    public static boolean isShowNewFeature(Context context) {
        return store(context).getBoolean("show_new_feature", true);
    }

    public static void setShowNewFeature(Context context, boolean value) {
        store(context).putBoolean("show_new_feature", value);
    }

    public static boolean isPremiumTipEnabled(Context context) {
        return store(context).getBoolean("premium_tip_enabled", true);
    }

    public static boolean isShowEnterPremiumTip(Context context) {
        return store(context).getBoolean("show_enter_premium_tip", true);
    }

    public static void setShowEnterPremiumTip(Context context, boolean value) {
        store(context).putBoolean("show_enter_premium_tip", value);
    }

    public static boolean isShowUsedPaidPrompt(Context context) {
        return store(context).getBoolean("show_used_paid_prompt", true);
    }

    public static void setShowUsedPaidPrompt(Context context, boolean value) {
        store(context).putBoolean("show_used_paid_prompt", value);
    }

    public static boolean isShowScrollerTips(Context context) {
        return store(context).getBoolean("show_scroller_tips", true);
    }

    public static void setShowScrollerTips(Context context, boolean value) {
        store(context).putBoolean("show_scroller_tips", value);
    }

    public static boolean isShowBrushTips(Context context) {
        return store(context).getBoolean("show_brush_tips", true);
    }

    public static void setShowBrushTips(Context context, boolean value) {
        store(context).putBoolean("show_brush_tips", value);
    }

    public static boolean isShowEraserTips(Context context) {
        return store(context).getBoolean("show_eraser_tips", true);
    }

    public static void setShowEraserTips(Context context, boolean value) {
        store(context).putBoolean("show_eraser_tips", value);
    }

    public static boolean shouldShowGuide(Context context, String key) {
        return store(context).getBoolean(key, true);
    }

    public static void setShowGuide(Context context, String key, boolean value) {
        store(context).putBoolean(key, value);
    }

    public static boolean shouldShowTip(int tip) {
        return getInstance().getBoolean("show_tip_" + tip, true);
    }

    public static void markTipShown(int tip) {
        getInstance().putBoolean("show_tip_" + tip, false);
    }

    public static boolean getDefaultSetting(Context context, boolean defaultValue) {
        return store(context).getBoolean("mykit_default", defaultValue);
    }

    public static void setDefaultSetting(Context context, boolean value) {
        store(context).putBoolean("mykit_default", value);
    }

    public static boolean isMyKitDefault(Context context, boolean defaultValue) {
        return getDefaultSetting(context, defaultValue);
    }

    public static boolean isDefaultConfirmNeeded(Context context, boolean defaultValue) {
        return store(context).getBoolean("mykit_default_confirm", defaultValue);
    }

    public static void setDefaultConfirmNeeded(Context context, boolean value) {
        store(context).putBoolean("mykit_default_confirm", value);
    }

    public static boolean isShowMyLookTip(Context context) {
        return store(context).getBoolean("show_my_look_tip", true);
    }

    public static void setShowMyLookTip(Context context, boolean value) {
        store(context).putBoolean("show_my_look_tip", value);
    }

    public static void saveSculptTab(Context context, int tab) {
        store(context).putInt("sculpt_tab", tab);
    }

    public static int getLastSculptTab(Context context) {
        return store(context).getInt("sculpt_tab", 0);
    }

    public static boolean useEnhancedDefaults(Context context) {
        return store(context).getBoolean("use_enhanced_defaults", false);
    }

    public static boolean usePresetTools(Context context) {
        return store(context).getBoolean("use_preset_tools", false);
    }

    public static boolean isActivityDefault(Context context) {
        return store(context).getBoolean("activity_default", false);
    }

    public static boolean isActivityFlag(Context context, String key) {
        return store(context).getBoolean(key, false);
    }

    public static void setActivityFlag(Context context, String key, boolean value) {
        store(context).putBoolean(key, value);
    }

    public static boolean isCountryLocated(Context context) {
        return store(context).getBoolean("country_located", false);
    }

    public static void setCountryLocated(Context context, boolean value) {
        store(context).putBoolean("country_located", value);
    }

    public static void setAsia(Context context, boolean value) {
        store(context).putBoolean("is_asia", value);
    }

    public static void setCountryEn(Context context, String country) {
        store(context).putString("country_en", country);
    }

    public static void setCountryCode(Context context, String code) {
        store(context).putString("country_code", code);
    }

    public static String getCountryCode(Context context) {
        return store(context).getString("country_code", "");
    }
}
