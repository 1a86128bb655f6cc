package palma.perfect.makeovercamera.magic.photo.editor.common.startup;

import android.os.SystemClock;

/**
 * Values taken once at process start.
 */
public class StartupCache {

    private static long startTime;

    public static void init() {
        startTime = SystemClock.elapsedRealtime();
    }
}
