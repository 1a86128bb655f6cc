/*
 * Decides the output picture size from a stored quality grade of 0 to 3 and per-grade pixel sizes,
 * all kept in one PreferenceStore file. The same file holds the save and shutter sound switches.
 * adjustPictureQualityByMemory writes the per-grade sizes from total device memory, and only its
 * top tier writes the super size. getPictureQualityGrade uses that key's presence to default to
 * grade 3. getPictureSize reads the grade and then that grade's size, falling back to built-in
 * constants for any size never written, so running the memory adjustment first makes the sizes
 * follow the device.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;

import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;
import com.meitu.library.util.device.DimenUtils;

import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;
import analytics.event.track.core.EventTracker;

/**
 * 图像配置
 */
public class ImageConfig {
    public static final String configName = "IMAGE_CONFIG_NAME";
    public static final int MAX_QUALITY = 100;
    /**
     * 最大可读取的 Bitmap 大小限制
     */
    private static final int MAX_DECODE_SIZE = 960;

    /**
     * 保存原始照片
     */
    private static final String saveOriPhotoKey = "SAVE_ORI_PHOTO";

    /**
     * 拍摄后自动保存
     */
    private static final String autoSavePhotoKey = "SAVE_AUTO_SAVE_PHOTO";

    /**
     * 拍摄时的快门声
     */
    private static final String takeSoundKey = "OPEN_CAMERA_TAKE_SOUND";

    public static final boolean IS_ENABLED_DEFAULT = true;
    /**
     * 图片质量级别
     */
    public static final String pictureQualityGradeKey = "PICTURE_QUALITY_GRADE";
    /**
     * Low Pixel Size
     */
    public static final String pictureQualityLowKey = "PICTURE_QUALITY_LOW";
    /**
     * Medium Pixel Size
     */
    public static final String pictureQualityNormalKey = "PICTURE_QUALITY_NORMAL";
    /**
     * High Pixel Size
     */
    public static final String pictureQualityHigherKey = "PICTURE_QUALITY_HIGHER";
    /**
     * 超高画质
     */
    public static final String pictureQualitySuperHigherKey = "PICTURE_QUALITY_SUPER_HIGHER";

    public static final int QUALITY_LEVEL_0 = 0;
    public static final int QUALITY_LEVEL_1 = 1;
    public static final int QUALITY_LEVEL_2 = 2;
    public static final int QUALITY_LEVEL_3 = 3;

    /**
     * 不同档次默认的画质
     */
    public static final int SIZE_HIGHER_DEFAULT = 1280;
    public static final int SIZE_NORMAL_DEFAULT = 1600;
    public static final int SIZE_SUPER_DEFAULT = 1920;
    public static final int SIZE_MAX_CAMERA = 4032;
    public static final int SIZE_LOW_DEFAULT = 640; // 图片短边的像素
    public static final int SIZE_NORMAL_SMALL = 854; // 图片短边的像素
    public static final int SIZE_HIGHER_SMALL = 1280;// 图片短边的像素

    public static final int SIZE_HIGHER_LARGE = 1280;// 图片长边的像素
    public static final int SIZE_NORMAL_LARGE = 854; // 图片长边的像素

    public static final int SIZE_HIGHER_MEDIUM = 1280; // 图片中等边的像素
    public static final int SIZE_NORMAL_MEDIUM = 1600; // 图片中等边的像素

    /* 比例16:9时，分辨率宽高(像素) */
    public static final int SIZE_HIGHER_WIDE = 1280;
    public static final int SIZE_NORMAL_WIDE = 1600;
    public static final int SIZE_SUPER_WIDE = 1920;
    /* 比例16:9时，分辨率等效高度(像素) */
    public static final int SIZE_HIGHER_TALL = 1280;

    public final static int MEDIUM_PIXEL_SIZE = 1600; // Medium Pixel
    /**
     * Sizes that adjustPictureQualityByMemory stores for the higher and super grades on devices
     * above 3072 MB.
     */
    public final static int HIGH_PIXEL_SIZE = 2160; // High Pixel
    public final static int SUPER_PIXEL_SIZE = 3265; // Super Pixel

    private static PreferenceStore configStore;

    /**
     * 获取当前图片画质等级
     *
     * @param context
     * @return 0-3，0:低，1:中，2:高，3:超高
     */
    public static int getPictureQualityGrade(Context context) {
        if (context == null) {
            // A null context gives grade 1, while with a context an unset grade defaults to 2 or
            // 3.
            return 1;
        }
        int level;
        // Grade 3 becomes the default only when PurchaseFreeUtilsKt.isFreeEnabled() is true and
        // the super size key exists. A stored grade always overrides this default.
        if (PurchaseFreeUtilsKt.isFreeEnabled() && hasSuperHigherQuality(context)) {
            level = QUALITY_LEVEL_3;
        } else {
            level = QUALITY_LEVEL_2;
        }

        return getConfigStore(context).getInt(pictureQualityGradeKey, level);
    }

    /**
     * 设置图片画质等级
     *
     * @param context
     * @param pixel
     */
    public static void setPictureQualityGrade(Context context, int pixel) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putInt(pictureQualityGradeKey, pixel);
    }

    public static int getPictureSize(Context context) {
        if (context == null) {
            return SIZE_HIGHER_DEFAULT;
        }

        // Example: on a 2048 MB device the memory step stored 1600 under the higher key, so grade
        // 2 returns 1600. Had that step never run, the fallback would be 1280.
        int grade = getPictureQualityGrade(context);
        if (grade == QUALITY_LEVEL_0) {
            return getConfigStore(context).getInt(pictureQualityLowKey, SIZE_LOW_DEFAULT);
        } else if (grade == QUALITY_LEVEL_1) {
            return getConfigStore(context).getInt(pictureQualityNormalKey, SIZE_NORMAL_SMALL);
        } else if (grade == QUALITY_LEVEL_2) {
            return getConfigStore(context).getInt(pictureQualityHigherKey, SIZE_HIGHER_DEFAULT);
        } else {
            // Grade 3, and any value outside 0 to 2, reads the super key, which defaults to 1920.
            return getConfigStore(context).getInt(pictureQualitySuperHigherKey, SIZE_SUPER_DEFAULT);
        }

    }

    public static int getPictureSizeForLevel(int level) {
        int size;
        // Maps a level straight to constants without reading the store: 0 gives 1280, 1 gives
        // 1600, 2 gives 1920, and 3 or any other value gives 1280.
        switch (level) {
            case ImageConfig.QUALITY_LEVEL_0:
                size = SIZE_HIGHER_DEFAULT;
                break;
            case ImageConfig.QUALITY_LEVEL_1:
                size = SIZE_NORMAL_DEFAULT;
                break;
            case ImageConfig.QUALITY_LEVEL_2:
                size = SIZE_SUPER_DEFAULT;
                break;
            default:
                size = SIZE_HIGHER_DEFAULT;
                break;
        }
        return size;
    }

    private static synchronized PreferenceStore getConfigStore(Context context) {
        // Built lazily from the first caller's context. Later calls reuse it whatever context they
        // pass.
        if (null == configStore) {
            configStore = new PreferenceStore(context, configName);
        }
        return configStore;
    }

    public static int getMaxDecodeSize(Context context) {
        // Returns the screen width capped at 960 px, e.g. a width of 1080 gives 960 and a width of
        // 720 gives 720.
        return Math.min(DimenUtils.getScreenWidth(context), MAX_DECODE_SIZE);
    }

    public static void adjustPictureQualityByMemory(Context context) {
        if (context == null) {
            return;
        }

        // There are four memory tiers: up to 1024 MB, up to 2048 MB, up to 3072 MB, and above.
        // Example: 3000 MB falls in the third tier and stores 1280, 1600 and 1920 for the low,
        // normal and higher grades.
        long memory = AppUtils.getMemorySizeMb();
        if (memory <= 1024L) {
            getConfigStore(context).putInt(pictureQualityLowKey, SIZE_LOW_DEFAULT);
            getConfigStore(context).putInt(pictureQualityNormalKey, SIZE_NORMAL_SMALL);
            getConfigStore(context).putInt(pictureQualityHigherKey, SIZE_HIGHER_SMALL);

        } else if (memory <= 2048L) {
            getConfigStore(context).putInt(pictureQualityLowKey, SIZE_NORMAL_SMALL);
            getConfigStore(context).putInt(pictureQualityNormalKey, SIZE_HIGHER_MEDIUM);
            getConfigStore(context).putInt(pictureQualityHigherKey, SIZE_NORMAL_DEFAULT);

        } else if (memory <= 3072L) {
            getConfigStore(context).putInt(pictureQualityLowKey, SIZE_HIGHER_MEDIUM);
            getConfigStore(context).putInt(pictureQualityNormalKey, SIZE_NORMAL_DEFAULT);
            getConfigStore(context).putInt(pictureQualityHigherKey, SIZE_SUPER_DEFAULT);
        } else {
            // Only this tier writes the super key and logs the "high_res_qualify" event. Lower
            // tiers do not remove a super size written earlier.
            getConfigStore(context).putInt(pictureQualityLowKey, SIZE_HIGHER_MEDIUM);
            getConfigStore(context).putInt(pictureQualityNormalKey, SIZE_NORMAL_DEFAULT);
            getConfigStore(context).putInt(pictureQualityHigherKey, HIGH_PIXEL_SIZE);
            getConfigStore(context).putInt(pictureQualitySuperHigherKey, SUPER_PIXEL_SIZE);
            EventTracker.logEvent("high_res_qualify");
        }
    }

    /**
     * 拍摄后是否自动保存
     */
    public static boolean isAutoSavePhoto(Context context) {
        if (context == null) {
            return false;
        }
        // Auto-save reads as on until a value is stored; a null context still gives false.
        return getConfigStore(context).getBoolean(autoSavePhotoKey, true);
    }

    /**
     * 相机是否打开了快门声效开关
     *
     * @param context
     * @return
     */
    public static boolean isTakeSoundEnabled(Context context) {
        if (context == null) {
            return false;
        }

        return getConfigStore(context).getBoolean(takeSoundKey, false);
    }

    public static boolean isSaveOriPhoto(Context context) {
        if (context == null) {
            return false;
        }
        return getConfigStore(context).getBoolean(saveOriPhotoKey, false);
    }


    public static void setSaveOriPhoto(Context context, boolean autoSavePhoto) {
        if (context == null) {
            return;
        }

        // Despite the parameter name, this writes the save-original flag that isSaveOriPhoto
        // reads.
        getConfigStore(context).putBoolean(saveOriPhotoKey, autoSavePhoto);
    }


    public static void setAutoSavePhoto(Context context, boolean autoSavePhoto) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(autoSavePhotoKey, autoSavePhoto);
    }

    /**
     * 修改拍摄快门声
     *
     * @param context
     * @param isEnable
     */
    public static void setTakeSound(Context context, boolean isEnable) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(takeSoundKey, isEnable);
    }

    public static boolean hasSuperHigherQuality(Context context) {
        // There is no null check. Returns true once the top memory tier has stored a super size,
        // which enables the grade 3 default.
        return getConfigStore(context).contains(pictureQualitySuperHigherKey);
    }
}
