/*
 * Runs with the main-thread flag set to true. It creates an ActivityTracker, initializes the
 * purchase unlock checker, loads the native effect library, initializes it with the context and
 * sets full logging. It then chooses the app-wide night mode.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import app.lifecycle.ActivityTracker;

import com.meitu.core.MTRtEffectConfigJNI;
import com.meitu.library.application.BaseApplication;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager;

/**
 * 初始化特效库
 */
public class EffectInitTask extends ContextInitTask {

    public EffectInitTask() {
        super(EffectInitTask.class.getName(), true);
    }

    @Override
    protected void onInit(Context context) {
            new ActivityTracker(BaseApplication.a());
        PurchaseManager.UnlockChecker.init(BaseApplication.a());
            MTRtEffectConfigJNI.loadLibrary();
            MTRtEffectConfigJNI.ndkInit(context);
            MTRtEffectConfigJNI.setLogLevel(MTRtEffectConfigJNI.MTRtEffectLogLevel.MTRTEFFECT_LOG_LEVEL_ALL);

        // The halloween activity flag is first written from PreferenceHelper.isActivityDefault and
        // then read back. A set flag forces night mode; otherwise night mode follows the system
        // setting.
        PreferenceHelper.setActivityFlag(context, "activity_halloween", PreferenceHelper.isActivityDefault(context));
            if (PreferenceHelper.isActivityFlag(context, "activity_halloween")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        }
}
