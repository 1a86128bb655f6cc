/*
 * Persists the camera's beauty, filter, color and grid settings in one PreferenceStore file,
 * through static getters and setters that share a single store created on first use. Most
 * accessors return a fixed fallback for a null context without touching the store. Several
 * defaults switch to stronger values when PreferenceHelper.useEnhancedDefaults is true. The nine
 * beauty settings mapped by beautyMagicKey each carry a companion "_BM_APPLIED" flag:
 * markBeautyMagicApplied sets it, each of their setters removes it, and hasBeautyMagicSetting
 * reports a stored setting only while the flag is absent. Random filter choices are kept as a JSON
 * array of Gson strings and rebuilt into a map keyed by position.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import palma.perfect.makeovercamera.magic.photo.editor.common.PreferenceStore;

import java.util.HashMap;

import org.json.JSONArray;

import palma.perfect.makeovercamera.magic.photo.editor.random.FilterSelectionState;

/**
 * 美颜SharedPreferences
 */
public class BeautyConfig {

    /**
     * SharedPreferences文件名
     */
    public static final String CONFIG_NAME = "BEAUTY_CONFIG_NAME";


    /**
     * 美白、美牙
     */
    private static final String KEY_NEED_HD = "NEED_HD";

    /**
     * 美白、美牙
     */
    private static final String KEY_NEED_OPTIMIZE_LIGHT = "NEED_OPTIMIZE_LIGHT";


    /**
     * 磨皮
     */
    private static final String KEY_SMOOTH_LEVEL = "SMOOTH_LEVEL";
    /**
     * Appended to a setting key to name its Beauty Magic flag, e.g. "SMOOTH_LEVEL" becomes
     * "SMOOTH_LEVEL_BM_APPLIED". The flag is stored as a boolean in the same file.
     */
    private static final String KEY_BM_APPLIED_SUFFIX = "_BM_APPLIED";
    /**
     * 肤色调整模式
     */
    private static final String KEY_ADJUST_SKIN_MODE = "ADJUST_SKIN_MODE";

    /**
     * Values stored under KEY_ADJUST_SKIN_MODE. getAdjustSkinMode falls back to SKIN_MODE_1 with
     * enhanced defaults and to SKIN_MODE_2 otherwise.
     */
    public static final int SKIN_MODE_0 = 0;
    public static final int SKIN_MODE_1 = 1;
    public static final int SKIN_MODE_2 = 2;

    /**
     * 消痘
     */
    private static final String KEY_NEED_ACNE = "NEED_ACNE";
    /**
     * 大眼
     */
    private static final String KEY_NEED_ENLARGE_EYES = "NEED_ENLARGE_EYES";
    /**
     * 亮眼
     */
    private static final String KEY_NEED_ENLIGHT_EYES = "NEED_ENLIGHT_EYES";
    /**
     * 去黑眼圈
     */
    private static final String KEY_NEED_REMOVE_DARK_CIRCLE = "NEED_REMOVE_DARK_CIRCLE";

    /**
     * 修容（瘦脸）
     */
    private static final String KEY_NEED_SLIM_FACE = "NEED_SLIM_FACE";
    /**
     * 润唇
     */
    private static final String KEY_NEED_MOIST_LIP = "NEED_MOIST_LIP";


    /**
     * 滤镜缓存
     */

    private static final String KEY_FILTER_POSITION = "FILTER_POSITION";
    private static final String KEY_FILTER_ID = "FILTER_ID";
    private static final String KEY_MAKEUP_ALPHA = "MAKEUP_ALPHA";
    /**
     * Holds the JSON array text written by setRandomFilterBeans and parsed by
     * getRandomFilterBeans.
     */
    private static final String KEY_RANDOM_FILTER_BEANS = "RANDOM_FILTER_BEANS";

    /**
     * 均匀柔滑
     */
    private static final String KEY_NEED_BLUR = "NEED_BLUR";
    /**
     * 晕影
     */
    private static final String KEY_NEED_DARK_CORNER = "NEED_DARK_CORNER";
    /**
     * 美牙
     */
    private static final String KEY_NEED_WHITE_TEETH = "NEED_WHITE_TEETH";

    /**
     * 网格线
     */
    private static final String KEY_NEED_GRID_LINE = "NEED_GRID_LINE";

    /**
     * 拍摄界面Tips：获取更多热门滤镜
     */
    private static final String KEY_TIPS_FILTER_GET_MORE = "TIPS_FILTER_GET_MORE";

    /**
     * 保存当前使用的配色的 id
     */
    private static final String KEY_COLOR_ID = "COLOR_ID";

    /**
     * 配色工具开关
     */
    private static final String KEY_COLOR_EFFECT = "color_effect";

    /**
     * Shared by every accessor. getConfigStore creates it lazily from the first caller's
     * application context, and no method here replaces it afterwards.
     */
    private static PreferenceStore configStore;

    /**
     * 获取磨皮级别
     *
     * @param context
     * @return 磨皮级别
     */
    public static int getSmoothLevel(Context context) {
        if (context == null) {
            // A null context gets 2, the same as the normal unset default, without reading the
            // store.
            return 2;
        }

        // A stored level always wins. Only when nothing is stored does the default become 3 with
        // enhanced defaults, or 2 without.
        if (PreferenceHelper.useEnhancedDefaults(context)) {
            return getConfigStore(context).getInt(KEY_SMOOTH_LEVEL, 3);
        } else {
            return getConfigStore(context).getInt(KEY_SMOOTH_LEVEL, 2);
        }
    }

    /**
     * 设置磨皮级别
     *
     * @param context
     * @param progress 磨皮级别
     */
    public static void setSmoothLevel(Context context, int progress) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putInt(KEY_SMOOTH_LEVEL, progress);
        // Writing a new value drops the Beauty Magic flag, so hasBeautyMagicSetting(context, 1)
        // reports this level as pending again.
        getConfigStore(context).remove(KEY_SMOOTH_LEVEL + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 获取美白级别
     *
     * @param context
     * @return 美白级别
     */
    public static int getAdjustSkinMode(Context context) {
        if (context == null) {
            // A null context yields SKIN_MODE_2 even where enhanced defaults would have picked
            // SKIN_MODE_1.
            return SKIN_MODE_2;
        }

        if (PreferenceHelper.useEnhancedDefaults(context)) {
            return getConfigStore(context).getInt(KEY_ADJUST_SKIN_MODE, SKIN_MODE_1);
        } else {
            return getConfigStore(context).getInt(KEY_ADJUST_SKIN_MODE, SKIN_MODE_2);
        }
    }

    /**
     * 设置美白级别
     *
     * @param context
     */
    public static void setAdjustSkinMode(Context context, int value) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putInt(KEY_ADJUST_SKIN_MODE, value);
        // Clears the flag for effect id 13, which beautyMagicKey maps to this key.
        getConfigStore(context).remove(KEY_ADJUST_SKIN_MODE + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 是否需要消痘
     *
     * @param context
     * @return
     */
    public static boolean isAcneEnabled(Context context) {
        if (context == null) {
            return false;
        }

        // Acne removal reads as on until a value is stored.
        return getConfigStore(context).getBoolean(KEY_NEED_ACNE, true);
    }


    /**
     * 设置是否需要消痘
     *
     * @param context
     * @param ret
     */
    public static void setAcneEnabled(Context context, boolean ret) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_NEED_ACNE, ret);
        getConfigStore(context).remove(KEY_NEED_ACNE + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 是否需要大眼
     *
     * @param context
     * @return
     */
    public static boolean isEnlargeEyesEnabled(Context context) {
        if (context == null) {
            return false;
        }

        // Enlarge eyes defaults to on only under enhanced defaults. A null context still gives
        // false.
        if (PreferenceHelper.useEnhancedDefaults(context)) {
            return getConfigStore(context).getBoolean(KEY_NEED_ENLARGE_EYES, true);
        } else {
            return getConfigStore(context).getBoolean(KEY_NEED_ENLARGE_EYES, false);
        }

    }

    /**
     * 设置是否需要大眼
     *
     * @param context
     * @param ret
     */
    public static void setEnlargeEyesEnabled(Context context, boolean ret) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_NEED_ENLARGE_EYES, ret);
        getConfigStore(context).remove(KEY_NEED_ENLARGE_EYES + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 是否需要亮眼
     *
     * @param context
     * @return
     */
    public static boolean isEnlightEyesEnabled(Context context) {
        if (context == null) {
            return false;
        }

        return getConfigStore(context).getBoolean(KEY_NEED_ENLIGHT_EYES, true);
    }

    /**
     * 设置是否需要亮眼
     *
     * @param context
     * @param ret
     */
    public static void setEnlightEyesEnabled(Context context, boolean ret) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_NEED_ENLIGHT_EYES, ret);
        getConfigStore(context).remove(KEY_NEED_ENLIGHT_EYES + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 是否需要去黑眼圈
     *
     * @param context
     * @return
     */
    public static boolean isRemoveDarkCircleEnabled(Context context) {
        if (context == null) {
            return false;
        }

        return getConfigStore(context).getBoolean(KEY_NEED_REMOVE_DARK_CIRCLE, true);

    }

    /**
     * 设置是否需要去黑眼圈
     *
     * @param context
     * @param ret
     */
    public static void setRemoveDarkCircleEnabled(Context context, boolean ret) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_NEED_REMOVE_DARK_CIRCLE, ret);
        getConfigStore(context).remove(KEY_NEED_REMOVE_DARK_CIRCLE + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 是否需要瘦脸
     *
     * @param context
     * @return
     */
    public static boolean isSlimFaceEnabled(Context context) {
        if (context == null) {
            return false;
        }

        // Same pattern as enlarge eyes: the unset default is true under enhanced defaults and
        // false otherwise.
        if (PreferenceHelper.useEnhancedDefaults(context)) {
            return getConfigStore(context).getBoolean(KEY_NEED_SLIM_FACE, true);
        } else {
            return getConfigStore(context).getBoolean(KEY_NEED_SLIM_FACE, false);
        }

    }

    /**
     * 设置是否需要瘦脸
     *
     * @param context
     * @param ret
     */
    public static void setSlimFaceEnabled(Context context, boolean ret) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_NEED_SLIM_FACE, ret);
        getConfigStore(context).remove(KEY_NEED_SLIM_FACE + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 是否需要润唇
     *
     * @param context
     * @return
     */
    public static boolean isMoistLipEnabled(Context context) {
        if (context == null) {
            return false;
        }

        return getConfigStore(context).getBoolean(KEY_NEED_MOIST_LIP, true);

    }

    /**
     * 设置是否需要润唇
     *
     * @param context
     * @param ret
     */
    public static void setMoistLipEnabled(Context context, boolean ret) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_NEED_MOIST_LIP, ret);
        getConfigStore(context).remove(KEY_NEED_MOIST_LIP + KEY_BM_APPLIED_SUFFIX);
    }

    public static void setFilterPosition(Context context, int position) {
        if (context == null) {
            return;
        }
        // Unlike the beauty setters, the filter position and id have no Beauty Magic flag to
        // clear.
        getConfigStore(context).putInt(KEY_FILTER_POSITION, position);
    }

    public static void setFilterId(Context context, int position) {
        if (context == null) {
            return;
        }
        getConfigStore(context).putInt(KEY_FILTER_ID, position);
    }

    /**
     * 是否需要均匀柔滑
     *
     * @param context
     * @return
     */
    public static boolean isBlurEnabledByDefault(Context context) {

        if (null == context) {
            return false;
        }

        return getConfigStore(context).getBoolean(KEY_NEED_BLUR, false);
    }


    /**
     * 设置是否需要均匀柔滑
     *
     * @param context
     * @param on
     */
    public static void setBlurEnabled(Context context, boolean on) {
        if (null == context) {
            return;
        }

        // Blur has no Beauty Magic id, so no applied flag is removed here.
        getConfigStore(context).putBoolean(KEY_NEED_BLUR, on);
    }

    /**
     * 是否需要晕映
     *
     * @param context
     * @return
     */
    public static boolean isDarkCornerEnabled(Context context) {
        if (null == context) {
            return false;
        }

        return getConfigStore(context).getBoolean(KEY_NEED_DARK_CORNER, false);
    }

    /**
     * 设置是否需要晕映
     *
     * @param context
     * @param on
     */
    public static void setDarkCornerEnabled(Context context, boolean on) {
        if (null == context) {
            return;
        }

        getConfigStore(context).putBoolean(KEY_NEED_DARK_CORNER, on);
    }

    /**
     * 是否需要美牙
     */
    public static boolean isWhiteTeethEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Teeth whitening defaults to on when no value is stored.
        return getConfigStore(context).getBoolean(KEY_NEED_WHITE_TEETH, true);
    }


    /**
     * 设置是否需要美牙
     */
    public static void setWhiteTeethEnabled(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        getConfigStore(context).putBoolean(KEY_NEED_WHITE_TEETH, enable);
        getConfigStore(context).remove(KEY_NEED_WHITE_TEETH + KEY_BM_APPLIED_SUFFIX);
    }

    /**
     * 实时相机是否显示网格线
     */

    public static boolean isGridLineEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return getConfigStore(context).getBoolean(KEY_NEED_GRID_LINE, false);
    }

    /**
     * 设置实时相机是否显示网格线
     */
    public static void setGridLineEnabled(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        getConfigStore(context).putBoolean(KEY_NEED_GRID_LINE, enable);
    }

    /**
     * Returns null for a null context or when nothing is stored. Otherwise it returns a map keyed
     * by each bean's getPosition, which holds its filter id.
     */
    public static HashMap<Integer, FilterSelectionState> getRandomFilterBeans(Context context) {
        if (context == null) {
            return null;
        }
        String beans = getConfigStore(context).getString(KEY_RANDOM_FILTER_BEANS, null);

        // An empty stored string is treated like a missing one and also gives null.
        if (TextUtils.isEmpty(beans)) {
            return null;
        }

        HashMap<Integer, FilterSelectionState> beanMap = new HashMap<>();
        // Any parse failure is caught and logged, and the map built so far is returned. For
        // example, if the third element fails, the first two entries are kept.
        try {
            JSONArray array = new JSONArray(beans);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                // Each array element is itself a JSON string, matching how setRandomFilterBeans
                // wrote it. It is therefore read with getString and then parsed again by Gson.
                FilterSelectionState bean = gson.fromJson(array.getString(i), FilterSelectionState.class);
                // Two beans with the same position collapse into one entry, with the later element
                // replacing the earlier.
                beanMap.put(bean.getPosition(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beanMap;
    }

    public static void setRandomFilterBeans(Context context, HashMap<Integer, FilterSelectionState> beans) {
        // A null or empty map writes nothing, so the previously stored list is left as it was
        // rather than cleared.
        if (context == null || beans == null || beans.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        // Only the values are stored, not the map keys. The keys are rebuilt from getPosition when
        // the list is read back.
        for (FilterSelectionState bean : beans.values()) {
            array.put(gson.toJson(bean));
        }

        // Overwrites the whole stored list in a single write.
        getConfigStore(context).putString(KEY_RANDOM_FILTER_BEANS, array.toString());
    }

    public static int getFilterPosition(Context context) {
        if (context == null) {
            return 0;
        }
        return getConfigStore(context).getInt(KEY_FILTER_POSITION, 0);
    }

    public static int getFilterId(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 both for a null context and when no id has been stored.
        return getConfigStore(context).getInt(KEY_FILTER_ID, 0);
    }

    /**
     * Strength of the makeup applied in the camera; 0 when none is.
     */
    public static int getMakeupAlpha(Context context) {
        // There is no null check. A null context works only if an earlier call has already created
        // the store, because getConfigStore dereferences the context only on first creation.
        return getConfigStore(context).getInt(KEY_MAKEUP_ALPHA, 0);
    }

    /**
     * 最近一次使用的滤镜档位 id
     *
     * @param fileteId
     * @param context
     * @param position
     */
    public static void setFilterSb(int fileteId, Context context, int position) {
        if (context == null) {
            return;
        }
        // One int is stored per filter id, e.g. id 7 is stored under "filter_sb_7".
        getConfigStore(context).putInt("filter_sb_" + fileteId, position);
    }

    public static int getFilterSb(int fileteId, Context context) {
        if (context == null) {
            return -1;
        }
        // Returns -1 for a null context or for an id with nothing stored.
        return getConfigStore(context).getInt("filter_sb_" + fileteId, -1);
    }

    /**
     * 实时滤镜不同滤镜记录配置, 滤镜ID为key， int值为value
     *
     * @param fileteId，作为key值
     * @param context
     * @param filterPosition
     */
    public static void setFilterValue(int fileteId, Context context, int filterPosition) {
        if (context == null) {
            return;
        }
        // Stored under "filter_" plus the id, e.g. "filter_7". An int id never produces the
        // "filter_sb_" prefix, so these keys cannot collide with setFilterSb.
        getConfigStore(context).putInt("filter_" + fileteId, filterPosition);
    }

    public static int getFilterValue(int fileteId, Context context) {
        if (context == null) {
            return 0;
        }
        return getConfigStore(context).getInt("filter_" + fileteId, 0);
    }


    /**
     * 最近一次使用的配色组 id
     *
     * @param context
     * @param colorId
     */
    public static void setColorId(Context context, String colorId) {
        if (context == null) {
            return;
        }

        getConfigStore(context).putString(KEY_COLOR_ID, colorId);
    }

    public static String getColorId(Context context) {
        if (context == null) {
            return "";
        }

        // An empty string stands for no stored color id, and also for a null context.
        return getConfigStore(context).getString(KEY_COLOR_ID, "");
    }

    /**
     * 每个配色的档位
     *
     * @param colorId
     * @param context
     * @param progress
     */
    public static void setColorFilter(String colorId, Context context, float progress) {
        if (context == null) {
            return;
        }

        // Keyed by "color_filter_" plus the color id. A null id becomes "color_filter_null"
        // through string concatenation.
        getConfigStore(context).putFloat("color_filter_" + colorId, progress);
    }

    public static float getColorFilter(String colorId, Context context) {
        if (context == null) {
            return 0.0f;
        }

        return getConfigStore(context).getFloat("color_filter_" + colorId, 0.0f);
    }

    /**
     * 是否需要提示“获取更多滤镜”
     *
     * @return
     */
    public static boolean isTipsFilterGetMore(Context context) {

        // Neither this method nor setTipsFilterGetMore checks for a null context. The tip reads as
        // enabled until a value is stored.
        return getConfigStore(context).getBoolean(KEY_TIPS_FILTER_GET_MORE, true);
    }


    /**
     * 设置是否提示“获取更多滤镜”
     *
     * @param ret
     */
    public static boolean setTipsFilterGetMore(Context context, boolean ret) {
        return getConfigStore(context).putBoolean(KEY_TIPS_FILTER_GET_MORE, ret);

    }

    /**
     * 获取配置存储对象
     *
     * @param context 用于获取 application context
     */
    /**
     * The camera setting behind a Beauty Magic effect id, or null for an effect the camera does not set.
     */
    private static String beautyMagicKey(int effectId) {
        // Ids outside the nine listed cases, such as 2 to 5, 8 or 9, map to null. For those ids
        // hasBeautyMagicSetting returns false and markBeautyMagicApplied does nothing.
        switch (effectId) {
            case 1:
                return KEY_SMOOTH_LEVEL;
            case 6:
                return KEY_NEED_ACNE;
            case 7:
                return KEY_NEED_REMOVE_DARK_CIRCLE;
            case 10:
                return KEY_NEED_WHITE_TEETH;
            case 11:
                return KEY_NEED_ENLIGHT_EYES;
            case 12:
                return KEY_NEED_MOIST_LIP;
            case 13:
                return KEY_ADJUST_SKIN_MODE;
            case 14:
                return KEY_NEED_ENLARGE_EYES;
            case 15:
                return KEY_NEED_SLIM_FACE;
            default:
                return null;
        }
    }

    /**
     * Whether the camera holds a setting for the effect that Beauty Magic has not taken over yet.
     */
    public static boolean hasBeautyMagicSetting(Context context, int effectId) {
        String key = beautyMagicKey(effectId);
        // The context check comes before any store access, so a null context returns false.
        // Example for id 6: after setAcneEnabled the key exists and no flag is set, so this
        // returns true. markBeautyMagicApplied(context, 6) makes it false, and another
        // setAcneEnabled removes the flag and makes it true again.
        return context != null && key != null && getConfigStore(context).contains(key)
                && !getConfigStore(context).getBoolean(key + KEY_BM_APPLIED_SUFFIX, false);
    }

    public static void markBeautyMagicApplied(Context context, int effectId) {
        String key = beautyMagicKey(effectId);
        if (context != null && key != null) {
            // Only the flag is written; the setting itself is left unchanged.
            getConfigStore(context).putBoolean(key + KEY_BM_APPLIED_SUFFIX, true);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single store. Once the store is built
     * the context argument is ignored, so only the first call needs a non-null context.
     */
    private static synchronized PreferenceStore getConfigStore(Context context) {
        if (null == configStore) {
            configStore = new PreferenceStore(context.getApplicationContext(), CONFIG_NAME);
        }
        return configStore;
    }

    /**
     * 打开配色工具
     *
     * @param context
     */
    public static void enableColorEffect(Context context) {
        if (context == null) {
            return;
        }

        // Only ever sets the flag to true; no method in this class writes false to it.
        getConfigStore(context).putBoolean(KEY_COLOR_EFFECT, true);
    }

    /**
     * 判断配色按钮是否打开
     *
     * @param context
     * @return
     */
    public static boolean isColorEffectEnabled(Context context) {
        if (context == null) {
            return false;
        }

        return getConfigStore(context).getBoolean(KEY_COLOR_EFFECT, false);
    }

    public static boolean hasSmoothLevel(Context context) {
        // The has* methods ask the store's isSet, and the contains* methods below ask its
        // contains. Neither group checks for a null context.
        return getConfigStore(context).isSet(KEY_SMOOTH_LEVEL);
    }

    public static boolean hasAdjustSkinMode(Context context) {
        return getConfigStore(context).isSet(KEY_ADJUST_SKIN_MODE);
    }

    public static boolean hasAcne(Context context) {
        return getConfigStore(context).isSet(KEY_NEED_ACNE);
    }

    public static boolean hasEnlargeEyes(Context context) {
        return getConfigStore(context).isSet(KEY_NEED_ENLARGE_EYES);
    }

    public static boolean hasEnlightEyes(Context context) {
        return getConfigStore(context).isSet(KEY_NEED_ENLIGHT_EYES);
    }

    public static boolean hasRemoveDarkCircle(Context context) {
        return getConfigStore(context).isSet(KEY_NEED_REMOVE_DARK_CIRCLE);
    }

    public static boolean hasSlimFace(Context context) {
        return getConfigStore(context).isSet(KEY_NEED_SLIM_FACE);
    }

    public static boolean hasMoistLip(Context context) {
        return getConfigStore(context).isSet(KEY_NEED_MOIST_LIP);
    }

    public static boolean hasWhiteTeeth(Context context) {
        return getConfigStore(context).isSet(KEY_NEED_WHITE_TEETH);
    }

    public static boolean containsAcne(Context context) {
        return getConfigStore(context).contains(KEY_NEED_ACNE);
    }

    public static boolean containsRemoveDarkCircle(Context context) {
        return getConfigStore(context).contains(KEY_NEED_REMOVE_DARK_CIRCLE);
    }

    public static boolean containsAdjustSkinMode(Context context) {
        return getConfigStore(context).contains(KEY_ADJUST_SKIN_MODE);
    }

    public static boolean containsSlimFace(Context context) {
        return getConfigStore(context).contains(KEY_NEED_SLIM_FACE);
    }

    public static boolean containsSmoothLevel(Context context) {
        return getConfigStore(context).contains(KEY_SMOOTH_LEVEL);
    }

    public static boolean containsWhiteTeeth(Context context) {
        return getConfigStore(context).contains(KEY_NEED_WHITE_TEETH);
    }

    public static boolean containsEnlargeEyes(Context context) {
        return getConfigStore(context).contains(KEY_NEED_ENLARGE_EYES);
    }

    public static boolean containsEnlightEyes(Context context) {
        return getConfigStore(context).contains(KEY_NEED_ENLIGHT_EYES);
    }

    public static boolean containsMoistLip(Context context) {
        return getConfigStore(context).contains(KEY_NEED_MOIST_LIP);
    }
}
