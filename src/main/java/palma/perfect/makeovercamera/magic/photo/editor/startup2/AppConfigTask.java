/*
 * Sets up the preference helper and app utilities, reads the default WebView user agent, and then
 * posts AdsSdkInitTask to the main thread. The constructor passes false as the main-thread flag to
 * ContextInitTask and sets the priority given by the caller. StartInitManager registers this task
 * with Priority2.HIGHEST and passes it the key read from string resources.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.makeup.library.common.util.DebugLog;
import com.meitu.library.application.BaseApplication;

import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;
import palma.perfect.makeovercamera.magic.photo.editor.edit.util.ThreadHelper;

/**
 * 初始化 app 基础配置
 */
public class AppConfigTask extends ContextInitTask {
    private static final String TAG = "AppConfigAsyncTask";
    private String appsFlyerKey;

    public AppConfigTask(int seq, String appsFlyerKey) {
        super(AppConfigTask.class.getName(), false);
        setPriority(seq);
        this.appsFlyerKey = appsFlyerKey;
    }

    private void createCallbackStub(Context context) {
        new Object() {
            public void onFailure(String error) {
            }

            public void onSuccess(Map<String, String> attributionData) {
            }

            public void onAttributionFailure(String error) {
            }

            public void onAttributionSuccess(Map<String, String> attributionData) {
            }
        };
    }

    @Override
    protected void onInit(Context context) {
        // getInstance is called before init, and init is given the result of BaseApplication.a().
        PreferenceHelper.getInstance();
        PreferenceHelper.init(BaseApplication.a());
        AppUtils.init();
        try {
            createCallbackStub(context);
            String userAgent;
            // WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1) on. Older
            // releases instead create a WebView and read its settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } else {
                userAgent = new WebView(context).getSettings().getUserAgentString();
            }

        } catch (Exception e) {
            DebugLog.error(TAG, e);
        }
        // The ads task's execute runs on the main thread, not inline on this task's thread.
        ThreadHelper.runOnMainThread(() -> new AdsSdkInitTask().execute());
    }
}
