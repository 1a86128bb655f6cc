package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.meitu.library.application.BaseApplication;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;

/**
 * App-wide helpers: device memory, picture quality set-up.
 */
public class AppUtils {

    private static Context appContext;

    public static void init() {
        appContext = BaseApplication.a();
    }

    /**
     * Picture quality tiers follow the device memory.
     */
    public static void setup(Context context) {
        ImageConfig.adjustPictureQualityByMemory(context);
    }

    public static long getMemorySizeMb() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }
}
