package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

import androidx.annotation.NonNull;

import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;

/**
 * Config of HairDye SharePreferences.
 */
public class HairDyeConfig {

    /**
     * SharedPreferences filename
     */
    public static final String CONFIG_NAME = "HAIR_DYE_CONFIG_NAME";

    /**
     * configuration for effect
     */
    private static final String KEY_EFFECT_CONFIG = "EFFECT_CONFIG";

    /**
     * configuration for progress
     */
    private static final String KEY_PROGRESS_CONFIG = "PROGRESS_CONFIG";

    /**
     * configuration for free effect
     */
    private static final String KEY_FREE_EFFECT = "FREE_EFFECT";

    /**
     * Shared by all methods and created on first use from whatever context arrives first.
     */
    private static PreferenceStore configStore;

    private static synchronized PreferenceStore getConfigStore(@NonNull Context context) {
        if (null == configStore) {
            configStore = new PreferenceStore(context, CONFIG_NAME);
        }
        return configStore;
    }


    /**
     * get configuration of effect
     *
     * @param context application context
     * @return effect configuration json string
     */
    public static String getEffectConfig(Context context) {
        // Returns an empty string both for a null context and for nothing stored, so callers
        // cannot tell the two apart.
        if (context == null) {
            return "";
        }

        return getConfigStore(context).getString(KEY_EFFECT_CONFIG, "");
    }


    /**
     * Returns false for a null context. Otherwise it returns the store's put result. Each call
     * replaces the whole stored JSON string.
     */
    public static boolean setEffectConfig(Context context, String configJson) {
        if (context == null) {
            return false;
        }

        return getConfigStore(context).putString(KEY_EFFECT_CONFIG, configJson);
    }


    /**
     * set progress configuration json string.
     *
     * @param context    application context
     * @param configJson progress configuration json string
     * @return
     */
    public static boolean setProgressConfig(Context context, String configJson) {
        if (context == null) {
            return false;
        }

        // The progress JSON is kept under its own key, so writing it leaves the effect config
        // untouched.
        return getConfigStore(context).putString(KEY_PROGRESS_CONFIG, configJson);
    }

    /**
     * get progress configuration
     *
     * @param context application context
     * @return configurations
     */
    public static String getProgressConfig(Context context) {
        if (context == null) {
            return "";
        }

        return getConfigStore(context).getString(KEY_PROGRESS_CONFIG, "");
    }

    /**
     * set free effect.
     *
     * @param context application context
     * @return
     */
    public static boolean setFreeEffect(Context context, String value) {
        if (context == null) {
            return false;
        }
        // The value is stored as given, replacing any earlier free-effect string.
        return getConfigStore(context).putString(KEY_FREE_EFFECT, value);
    }

    /**
     * get free effect
     *
     * @param context Application context
     * @return
     */
    public static String getFreeEffect(Context context) {
        if (context == null) {
            return "";
        }
        return getConfigStore(context).getString(KEY_FREE_EFFECT, "");
    }


}
