/*
 * Keeps two maps of beauty effect parameters keyed by effect id: defaults parsed from a JSON
 * asset, and current values restored from a cached serialized object. It connects these maps to
 * adapter items and to stored BeautyConfig settings. init must run first: it loads defaults, fills
 * current values from the cache or from copies of the defaults, then loads a makeup bean from an
 * asset archive. The apply methods pull BeautyConfig settings into the current parameters and mark
 * them applied. The item methods copy values between parameters and adapter items, and current
 * values are written back to the cache, off the main thread when called from it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.beautymagic;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.makeup.library.common.util.AppExecutors;
import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.FileUtils;
import com.makeup.library.common.util.PathUtils;
import com.makeup.library.common.util.StreamUtils;
import com.makeup.library.common.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.capture.presenter.CameraBeautyPresenter;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.BeautyConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget.BeautyMagicAdapter;
import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bm.entity.BeautyMagicEffectParam;
import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bm.entity.BeautyMagicParam;
import palma.perfect.makeovercamera.magic.photo.editor.data.repository.MakeupRepository;
import palma.perfect.makeovercamera.magic.photo.editor.core.utils.MakeupZipExtractor;

public class BeautyMagicTools {

    private static final String TAG = "BeautyMagicTools";

    /**
     * assets下原始参数文件的路径
     */
    private static String originalParamsPath = "bm/original_params.json";

    /**
     * Base directory for both the extracted makeup and the cached parameter file; the paths below
     * are built on it.
     */
    private static final String bmDir = PathUtils.getRootDirPath() + "bm";

    /**
     * 妆容存放的目录 地址为 bm/bm_makeup
     */
    private static final String makeupDir = bmDir + "/bm_makeup";

    /**
     * 妆容压缩包素材 需要放到assets下 地址为 bm/bm_makeup.zip
     */
    private static final String makeupZipAssetPath = "bm/bm_makeup.zip";

    /**
     * 妆容压缩包从assets拷贝到的路径
     */
    private static final String makeupZipPath = bmDir + "/bm_makeup.zip";

    /**
     * 缓存的当前bm的参数路径
     */
    private static final String currentParamsPath = bmDir + "/current_params";

    /**
     * 加载出来的妆容
     */
    private static MakeupBean makeupBean;


    /**
     * 获取当前缓存的妆容
     */
    public static MakeupBean getMakeupBean() {
        return makeupBean;
    }

    /**
     * Parameters parsed from the asset JSON, keyed by effect id, used for resets and change
     * detection. Filled by loadDefaultParams and stays empty if the asset can't be read or parsed.
     */
    private static Map<Integer, BeautyMagicEffectParam> defaultParams = new HashMap<>(16);

    /**
     * Working parameters keyed by effect id, changed by the apply methods and persisted by
     * saveCurrentParams. When seeded from defaults they hold separate objects, so edits here don't
     * alter defaultParams.
     */
    private static Map<Integer, BeautyMagicEffectParam> currentParams = new HashMap<>(16);

    /**
     * 初始化当前的设定参数 之前缓存过就不初始化
     */
    private static void initCurrentParams(Context ctx) {
        // A missing or empty cache leaves this map empty, which triggers seeding from defaults
        // below.
        fillParamMap(readParams(currentParamsPath), currentParams);
        // Seeding needs defaults to copy; if both maps are empty, currentParams stays empty and
        // most public methods return early.
        if (currentParams.isEmpty() && !defaultParams.isEmpty()) {
            for (int key : defaultParams.keySet()) {
                //复制默认参数 避免和默认参数共用同一个对象
                BeautyMagicEffectParam backupParam = defaultParams.get(key);
                BeautyMagicEffectParam toParam = new BeautyMagicEffectParam();
                toParam.name = backupParam.name;
                toParam.id = backupParam.id;
                toParam.isEnable = backupParam.isEnable;
                toParam.value = backupParam.value;
                toParam.isPremium = backupParam.isPremium;
                currentParams.put(key, toParam);
            }
            //同步参数
            syncEffects(ctx);
        }
    }

    private static MakeupBean loadMakeup(Context context) {
        String plistPath = makeupDir + "/makeup.plist";
        // Extraction is skipped when both the makeup directory and its plist already exist, so the
        // archive is unpacked only when either is absent.
        if (!(FileUtils.exists(makeupDir) && FileUtils.exists(plistPath))) {
            //如果妆容不存在 需要把压缩包从assets拷贝出来 拷贝成功后解压缩 然后删除压缩包
            if (com.meitu.library.d.h.b_2.a(context, makeupZipAssetPath, makeupZipPath)) {
                // Runs only when the preceding call returns true; the archive is unpacked into
                // bmDir, the parent of makeupDir.
                MakeupZipExtractor.unzip(makeupZipPath, bmDir);
            }
            // Called with the archive path whether or not the unzip above ran.
            com.meitu.library.d.h.b_2.c(makeupZipPath);
        }

        MakeupBean mb = new MakeupBean();
        // Alpha 20 is set before the repository fills the bean from makeupDir.
        mb.setAlpha(20);
        MakeupRepository.getInstance().load(mb, makeupDir, plistPath);
        return mb;
    }

    /**
     * 加载默认的参数 用于判断是否改过参数
     */
    private static void loadDefaultParams(Context ctx) {
        try {
            // Any failure opening, reading or parsing the asset is logged and caught, leaving
            // defaultParams as it was.
            InputStream is = ctx.getAssets().open(originalParamsPath);
            String content = StreamUtils.readString(is);
            if (StringUtil.isNotEmpty(content)) {
                BeautyMagicParam params = new Gson().fromJson(content, BeautyMagicParam.class);
                fillParamMap(params, defaultParams);
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        }
    }

    /**
     * 同步现在的美型的参数
     */
    private static void syncEffects(Context ctx) {
        if (!currentParams.isEmpty()) {
            // Every stored effect is applied with save off, and the results are ORed. This writes
            // the cache at most once, and only if at least one effect took a value from
            // BeautyConfig.
            boolean needSave = false;
            for (int key : currentParams.keySet()) {
                boolean result = applyEffect(ctx, key, false);
                needSave = needSave || result;
            }
            if (needSave) {
                saveCurrentParams();
            }
        }
    }

    /**
     * 初始化操作 必须全局调用一次
     */
    public static void init(Context ctx) {
        // Order matters: initCurrentParams copies from defaultParams when no cache exists, so
        // defaults must be loaded first.
        loadDefaultParams(ctx);
        initCurrentParams(ctx);
        makeupBean = loadMakeup(ctx);
    }

    /**
     * 从设置中同步指定特效的参数
     *
     * @param effectType 目标特效类型
     * @param save       是否保存缓存
     */
    public static boolean applyEffect(Context ctx, int effectType, boolean save) {
        // Returns false when the effect has no current entry. Otherwise the result is whether
        // BeautyConfig held a setting for that effect, in which case the setting is also marked
        // applied.
        if (!currentParams.isEmpty() && currentParams.containsKey(effectType)) {
            boolean result = applyParamToDevice(currentParams.get(effectType), ctx, true);
            if (result && save) {
                saveCurrentParams();
            }
            return result;
        }
        return false;
    }

    /**
     * 刷新条目状态
     *
     * @param item 根据缓存的数据更新item数据
     */
    public static void refreshItemState(Context ctx, CameraBeautyPresenter.BeautyItem item) {
        // item.visibility is used as the effect id. Items with unknown ids, or any item before
        // currentParams is filled, are left unchanged.
        if (item == null || currentParams.isEmpty() || !currentParams.containsKey(item.visibility)) {
            return;
        }
        BeautyMagicEffectParam current = currentParams.get(item.visibility);
        switch (item.visibility) {
            // Smoothing: a stored BeautyConfig level wins. Otherwise the float is bucketed into
            // levels 0 to 5, reversing the mapping in applyParamToDevice, e.g. 0.5 gives level 3
            // and 0.2 gives level 1.
            case 1:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 1)) {
                    item.value = BeautyConfig.getSmoothLevel(ctx);
                } else {
                    float value = current.value;
                    if (value < 0.2f)
                        item.value = 0;
                    else if (0.2f <= value && value <= 0.29f)
                        item.value = 1;
                    else if (0.3f <= value && value <= 0.49f)
                        item.value = 2;
                    else if (0.5f <= value && value <= 0.69f)
                        item.value = 3;
                    else if (0.7f <= value && value <= 0.89f)
                        item.value = 4;
                    else if (0.9f <= value && value <= 1.0f)
                        item.value = 5;

                }
                break;
            // Toggle effects take the BeautyConfig flag when one is stored, else the cached
            // enabled state. Ids without a case here pass through the switch without touching the
            // item.
            case 7:
                item.animated = BeautyConfig.hasBeautyMagicSetting(ctx, 7) ? BeautyConfig.isRemoveDarkCircleEnabled(ctx) : current.isEnable;
                break;
            case 10:
                item.animated = BeautyConfig.hasBeautyMagicSetting(ctx, 10) ? BeautyConfig.isWhiteTeethEnabled(ctx) : current.isEnable;
                break;
            case 11:
                item.animated = BeautyConfig.hasBeautyMagicSetting(ctx, 11) ? BeautyConfig.isEnlightEyesEnabled(ctx) : current.isEnable;
                break;
            // Skin mode: zero maps to mode 0, positive values to 1 and negative values to 2, so
            // the stored 0.75 and -0.75 come back as modes 1 and 2.
            case 13:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 13)) {
                    item.value = BeautyConfig.getAdjustSkinMode(ctx);
                } else {
                    float value = current.value;
                    if (value == 0f)
                        item.value = 0;
                    else if (0f < value)
                        item.value = 1;
                    else if (value <= 0f)
                        item.value = 2;

                }
                break;
        }
    }

    /**
     * 应用条目 同时会保存
     */
    public static void applyItems(List<BeautyMagicAdapter.BeautyMagicItem> list) {
        // The whole list is copied into the current params and then saved once.
        if (list == null || list.isEmpty() || currentParams.isEmpty()) {
            return;
        }
        for (BeautyMagicAdapter.BeautyMagicItem item : list) {
            // Each item's id needs an entry in currentParams; the item's ratio and toggle
            // overwrite that param object in place.
            BeautyMagicEffectParam param = currentParams.get(item.visibility);
            param.value = item.ratio;
            param.isEnable = item.animated;
        }
        saveCurrentParams();
    }

    /**
     * 保存当前的参数设置 主线程调用时放到后台线程写入
     */
    private static void saveCurrentParams() {
        // The new list is filled on the calling thread, but it holds the same param objects that
        // stay in the map.
        final BeautyMagicParam bmp = new BeautyMagicParam();
        // The version is a fixed string; readParams does not look at it.
        bmp.version = "4.1.0";
        bmp.beautyMagicParams = new ArrayList<>(currentParams.values());
        // On the main thread the write goes to the background executor so file IO doesn't block
        // it, and this method returns before the write finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppExecutors.getBackgroundExecutor().execute(() -> writeParams(bmp, currentParamsPath));
        } else {
            writeParams(bmp, currentParamsPath);
        }

    }

    /**
     * 从设置中读取对应参数
     */
    private static boolean applyParamToDevice(BeautyMagicEffectParam param, Context ctx, boolean check) {
        if (param == null)
            return false;
        // Each case runs only if BeautyConfig holds a setting for that id. It copies the setting
        // into param, marks it applied when check is true, and returns true. Ids without a case,
        // or without a stored setting, return false and leave param unchanged.
        switch (param.id) {
            case 1:

                if (BeautyConfig.hasBeautyMagicSetting(ctx, 1)) {
                    int smoothLevel = BeautyConfig.getSmoothLevel(ctx);
                    // Level to strength: 0 to 0, 1 to 0.2, 2 to 0.3, 3 to 0.5, 4 to 0.7, 5 to 0.9.
                    // Any other level keeps the previous value.
                    switch (smoothLevel) {
                        case 0:
                            param.value = 0f;
                            break;
                        case 1:
                            param.value = 0.2f;
                            break;
                        case 2:
                            param.value = 0.3f;
                            break;
                        case 3:
                            param.value = 0.5f;
                            break;
                        case 4:
                            param.value = 0.7f;
                            break;
                        case 5:
                            param.value = 0.9f;
                            break;
                    }
                    // The enabled flag follows the strength, so level 0 turns smoothing off and
                    // level 3 (0.5) turns it on.
                    param.isEnable = param.value > 0;
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 1);
                    }
                    return true;
                }
                break;
            case 6:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 6)) {
                    param.isEnable = BeautyConfig.isAcneEnabled(ctx);
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 6);
                    }
                    return true;
                }
                break;
            case 7:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 7)) {
                    param.isEnable = BeautyConfig.isRemoveDarkCircleEnabled(ctx);
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 7);
                    }
                    return true;
                }
                break;
            case 10:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 10)) {
                    param.isEnable = BeautyConfig.isWhiteTeethEnabled(ctx);
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 10);
                    }
                    return true;
                }
                break;
            case 11:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 11)) {
                    param.isEnable = BeautyConfig.isEnlightEyesEnabled(ctx);
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 11);
                    }
                    return true;
                }
                break;
            case 12:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 12)) {
                    param.isEnable = BeautyConfig.isMoistLipEnabled(ctx);
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 12);
                    }
                    return true;
                }
                break;
            case 13:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 13)) {
                    int beautyState = BeautyConfig.getAdjustSkinMode(ctx);
                    // Mode 0 clears the effect, 1 sets +0.75 and 2 sets -0.75. Any other mode
                    // leaves value and isEnable as they were but still returns true.
                    switch (beautyState) {
                        case 0:
                            param.value = 0f;
                            param.isEnable = false;
                            break;
                        case 1:
                            param.value = 0.75f;
                            param.isEnable = true;
                            break;
                        case 2:
                            param.value = -0.75f;
                            param.isEnable = true;
                            break;
                    }
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 13);
                    }
                    return true;
                }
                break;
            case 14:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 14)) {
                    param.isEnable = BeautyConfig.isEnlargeEyesEnabled(ctx);
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 14);
                    }
                    return true;
                }
                break;
            case 15:
                if (BeautyConfig.hasBeautyMagicSetting(ctx, 15)) {
                    param.isEnable = BeautyConfig.isSlimFaceEnabled(ctx);
                    if (check) {
                        BeautyConfig.markBeautyMagicApplied(ctx, 15);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 判断是否真正改变了 bm
     *
     * @param viewData 涉及的bm参数
     */
    public static boolean hasChanges(List<BeautyMagicAdapter.BeautyMagicItem> viewData) {
        // Compares items against the defaults, not the current values, so it reports whether the
        // panel differs from the asset settings. Values are compared as exact floats, and items
        // with no default entry are ignored.
        if (viewData != null && !viewData.isEmpty() && !defaultParams.isEmpty()) {
            for (BeautyMagicAdapter.BeautyMagicItem item : viewData) {
                BeautyMagicEffectParam param = defaultParams.get(item.visibility);
                if (param != null && (param.isEnable != item.animated || param.value != item.ratio)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 同步数据
     */
    public static void syncItemsFromDefaults(List<BeautyMagicAdapter.BeautyMagicItem> items, boolean usePermium) {
        // Copies default values onto the items; nothing happens when the defaults failed to load.
        if (items == null || items.isEmpty() || defaultParams.isEmpty())
            return;
        for (BeautyMagicAdapter.BeautyMagicItem item : items) {
            // With usePermium set, only premium items are reset. showPurchaseBadge comes from
            // isPremium in createItem.
            if (usePermium && !item.showPurchaseBadge) {
                continue;
            }
            BeautyMagicEffectParam param = defaultParams.get(item.visibility);
            if (param != null) {
                item.animated = param.isEnable;
                item.ratio = param.value;
            }
        }
    }

    /**
     * 同步数据
     */
    public static void syncItemFromDefault(BeautyMagicAdapter.BeautyMagicItem item) {
        // Single-item form of syncItemsFromDefaults, without the premium filter.
        if (item != null && !defaultParams.isEmpty() && defaultParams.containsKey(item.visibility)) {
            BeautyMagicEffectParam param = defaultParams.get(item.visibility);
            if (param != null) {
                item.animated = param.isEnable;
                item.ratio = param.value;
            }
        }
    }

    /**
     * Looks up the current value first, then the default, then falls back to a blank item, so
     * callers never receive null. A blank item keeps BeautyMagicItem's field defaults, including
     * its visibility.
     */
    public static BeautyMagicAdapter.BeautyMagicItem getItem(int id) {
        BeautyMagicAdapter.BeautyMagicItem item = createItem(id, currentParams);
        if (item == null) {
            item = createItem(id, defaultParams);
            if (item == null) {
                item = new BeautyMagicAdapter.BeautyMagicItem();
            }
        }
        return item;
    }

    /**
     * Builds an adapter item from a cached param. visibility carries the id, ratio the value,
     * animated the enabled flag and showPurchaseBadge the premium flag. Returns null when the map
     * lacks the id.
     */
    private static BeautyMagicAdapter.BeautyMagicItem createItem(int id, Map<Integer, BeautyMagicEffectParam> cacheMap) {
        if (cacheMap != null && cacheMap.containsKey(id)) {
            BeautyMagicEffectParam param = cacheMap.get(id);
            BeautyMagicAdapter.BeautyMagicItem item = new BeautyMagicAdapter.BeautyMagicItem();
            item.visibility = id;
            item.ratio = param.value;
            item.animated = param.isEnable;
            item.showPurchaseBadge = param.isPremium;
            return item;
        }
        return null;

    }

    /**
     * Stores the parsed objects themselves, keyed by their id, so a later entry with the same id
     * replaces an earlier one. A null or empty list leaves the map untouched rather than clearing
     * it.
     */
    private static void fillParamMap(BeautyMagicParam beautyMagicParams, Map<Integer, BeautyMagicEffectParam> cacheMap) {
        if (beautyMagicParams == null || cacheMap == null)
            return;
        if (beautyMagicParams.beautyMagicParams != null) {
            if (!beautyMagicParams.beautyMagicParams.isEmpty()) {
                cacheMap.clear();
                for (BeautyMagicEffectParam p : beautyMagicParams.beautyMagicParams) {
                    cacheMap.put(p.id, p);
                }
            }
        }
    }

    private static BeautyMagicParam readParams(String path) {
        // Any result that isn't a BeautyMagicParam becomes null, which fillParamMap ignores.
        Object obj = FileUtils.readObject(path);
        if (obj == null || !(obj instanceof BeautyMagicParam)) {
            obj = null;
        }
        return (BeautyMagicParam) obj;
    }

    private static boolean writeParams(BeautyMagicParam bmp, String path) {
        if (bmp != null) {
            // Returns the write result, and a null bean counts as a failed write. When run on the
            // background executor, the result is discarded.
            return FileUtils.writeObject(path, bmp);
        }
        return false;
    }

}
