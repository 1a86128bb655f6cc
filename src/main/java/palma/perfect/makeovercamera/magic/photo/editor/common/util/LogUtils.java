/*
 * Gives the log and cache log directories, creating them on each call, and deletes log files left
 * unmodified for more than seven days.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.content.Context;

import com.meitu.library.application.BaseApplication;

import java.io.File;

/**
 * Where the log files live, and their clean-up: logs older than a week are deleted.
 */
public class LogUtils {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    public static String getLogDirPath() {
        File dir = new File(BaseApplication.a().getFilesDir(), "log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCacheDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getLogPrefix() {
        return "makeup";
    }

    public static void deleteExpiredLogs() {
        File[] files = new File(getLogDirPath()).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // The comparison is strictly greater, so a file exactly seven days old stays while one
            // eight days old (691,200,000 ms) is deleted. Only direct entries of the log directory
            // are checked.
            if (now - file.lastModified() > MAX_AGE_MS) {
                file.delete();
            }
        }
    }
}
