package palma.perfect.makeovercamera.magic.photo.editor.core.presenter.processor;

import android.text.TextUtils;

import com.google.gson.Gson;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.NewFeatureConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.NewFeatureModel;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.AbTestConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;

/**
 * The new features to announce come from the remote config (a NewFeatureConfig as JSON); a feature
 * whose key is marked in the preferences has been shown.
 */
public class FeatureProvider {

    private static final String KEY_NEW_FEATURE_CONFIG = "new_feature_config";
    private static final FeatureProvider INSTANCE = new FeatureProvider();

    public static FeatureProvider getInstance() {
        return INSTANCE;
    }

    /** The first feature not shown yet, or null. */
    public NewFeatureModel getNewFeatureModel() {
        String json = AbTestConfig.getConfigString(KEY_NEW_FEATURE_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NewFeatureConfig config = new Gson().fromJson(json, NewFeatureConfig.class);
        if (config == null || config.newFeatures == null) {
            return null;
        }
        for (NewFeatureModel model : config.newFeatures) {
            if (!PreferenceHelper.getInstance().getBoolean(model.key, false)) {
                return model;
            }
        }
        return null;
    }
}
