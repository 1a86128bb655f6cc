/*
 * Stores camera choices in one PreferenceStore file through static accessors: front or back lens,
 * 4:3 ratio, capture type, front flash and arbitrary string values. All accessors share one store
 * built on first use. Most of them return a fixed value for a null context without touching the
 * store.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;

public class CameraConfig {
    /**
     * SharedPreferences文件名
     */
    public static final String CONFIG_NAME = "CAMERA_CONFIG_NAME";
    /**
     * 4:3 比例
     */
    private static final String KEY_RATIO_4_3 = "CAMERA_RATIO_4_3";
    /**
     * 是否开启前置摄像头
     */
    private static final String KEY_FRONT = "CAMERA_FRONT";
    /**
     * 初始化摄像头数据
     */
    private static final String KEY_HAS_INIT_CAMERA_DATA = "HAS_INIT_CAMERA_DATA";

    /**
     * Holds one of the TAKE_PHOTO_* values written by setTakePhotoType. getTakePhotoType falls
     * back to TAKE_PHOTO_SINGLE.
     */
    public static final String KEY_TAKE_PHOTO_TYPE = "CAMERA_TAKE_PHOTO_TYPE";
    /** 单张 */
    public static final int TAKE_PHOTO_SINGLE = 0;
    /** 连拍 */
    public static final int TAKE_PHOTO_CONTINUOUS = 3;
    /** 大连拍 */
    public static final int TAKE_PHOTO_CONTINUOUS_LARGE = 5;

    public static final String KEY_FRONT_FLASH = "CAMERA_FRONT_FLASH";
    public static final String KEY_ASPECT_RATIO = "CAMERA_ASPECTRATIO";

    public static final String ASPECT_RATIO_FULL_SCREEN = "[Full Screen]";
    public static final String ASPECT_RATIO_4_3 = "[AspectRatio 4:3]";
    public static final String ASPECT_RATIO_1_1 = "[AspectRatio 1:1]";

    private static PreferenceStore configStore;

    /**
     * 设置抓拍方式
     *
     * @param context
     * @param type
     */
    public static void setTakePhotoType(Context context, int type) {
        if (context == null) {
            return;
        }
        getConfigStore(context).putInt(KEY_TAKE_PHOTO_TYPE, type);
    }

    /**
     * Synchronized lazy creation. Unlike BeautyConfig, this passes the context as given rather
     * than its application context. Later calls ignore their context.
     */
    private static synchronized PreferenceStore getConfigStore(Context context) {
        if (null == configStore) {
            configStore = new PreferenceStore(context, CONFIG_NAME);
        }
        return configStore;
    }

    public static void setFrontCamera(Context context, boolean isFront) {
        if (context == null) {
            return;
        }
        getConfigStore(context).putBoolean(KEY_FRONT, isFront);
    }

    public static boolean hasInitCameraData(Context context) {
        if (context == null) {
            return false;
        }
        // Returns false both for a null context and before setHasInitCameraData has stored
        // anything.
        return getConfigStore(context).getBoolean(KEY_HAS_INIT_CAMERA_DATA, false);

    }

    public static boolean isFrontCamera(Context context) {
        if (context == null) {
            return false;
        }
        // An unset key defaults to the front camera, yet a null context returns false, which reads
        // as not front.
        return getConfigStore(context).getBoolean(KEY_FRONT, true);
    }

    public static boolean isRatio43(Context context) {
        if (context == null) {
            return false;
        }
        // Same split as isFrontCamera: an unset key means 4:3, while a null context means not 4:3.
        return getConfigStore(context).getBoolean(KEY_RATIO_4_3, true);
    }

    /**
     * Get the string value from the SharedPreference
     *
     * @param context              the application context
     * @param defaultValue         the value to return if the key was not found
     * @param camera_asepectratio  the preference key
     * @return String              the value from the SharedPreference
     */
    public static String getStringValue(Context context, String camera_asepectratio, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // A null context returns the caller's default, the same value an absent key gives.
        return getConfigStore(context).getString(camera_asepectratio, defaultValue);
    }

    public static int getTakePhotoType(Context context) {
        if (context == null) {
            return TAKE_PHOTO_SINGLE;
        }

        return getConfigStore(context).getInt(KEY_TAKE_PHOTO_TYPE, TAKE_PHOTO_SINGLE);
    }

    public static void setRatio43(Context context, boolean ratio43) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_RATIO_4_3, ratio43);
    }

    public static boolean isFrontFlash(Context context) {
        // Neither front-flash method checks for a null context. A null context works only after
        // the store already exists.
        return getConfigStore(context).getBoolean(KEY_FRONT_FLASH, false);
    }

    public static void setFrontFlash(Context context, boolean enabled) {
        getConfigStore(context).putBoolean(KEY_FRONT_FLASH, enabled);
    }

    public static void setHasInitCameraData(Context context, boolean ret) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_HAS_INIT_CAMERA_DATA, ret);

    }

    /**
     * Set the string value in the SharedPreference
     *
     * @param context              the application context
     * @param key                  the preference key
     * @param value                the value to be set
     */
    public static void setStringValue(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putString(key, value);
    }


}
