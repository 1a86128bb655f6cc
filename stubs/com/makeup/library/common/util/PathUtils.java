// Stand-in for the maker's utility library: app storage and save paths.
package com.makeup.library.common.util;

import android.content.Context;
import android.os.Environment;

import com.meitu.library.application.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PathUtils {

    private static File root() {
        Context ctx = BaseApplication.a();
        if (ctx == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File ext = ctx.getExternalFilesDir(null);
        return ext != null ? ext : ctx.getFilesDir();
    }

    private static String dir(File d) {
        if (!d.exists()) {
            d.mkdirs();
        }
        return d.getAbsolutePath() + File.separator;
    }

    public static String getRootDirPath() {
        return dir(root());
    }

    public static String getDirPath(String subDir) {
        return dir(new File(root(), subDir));
    }

    private static String cacheDir(String name) {
        Context ctx = BaseApplication.a();
        return dir(new File(ctx != null ? ctx.getCacheDir() : root(), name));
    }

    public static String getImgCacheDir() {
        return cacheDir("img_stack");
    }

    public static String getFilterCacheDir() {
        return cacheDir("filter_stack");
    }

    public static String getFunctionCacheDir() {
        return cacheDir("function_stack");
    }

    public static String getImageCachePath(Context context) {
        return dir(context.getCacheDir()) + "camera_image_cache.jpg";
    }

    public static String getTempImagePath(Context context) {
        return dir(context.getCacheDir()) + "camera_image_temp.jpg";
    }

    private static String picturesDir() {
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    public static String createSaveImagePath() {
        return picturesDir() + "MakeupCamera_" + stamp() + ".jpg";
    }

    public static String getSavePath() {
        return createSaveImagePath();
    }

    public static String getOriSavePath() {
        return picturesDir() + "MakeupCamera_" + stamp() + "_ori.jpg";
    }
}
