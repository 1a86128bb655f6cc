// Stand-in for the maker's utility library: gallery registration of saved pictures.
package com.makeup.library.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

public class MediaScanUtils {

    public static void insertToGallery(String path, Context context) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, f.lastModified());
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            DebugLog.e("MediaScanUtils", e);
        }
    }

    public static void scanFile(String path, Context context) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
