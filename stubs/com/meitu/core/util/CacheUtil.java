// Stand-in for the maker's native imaging SDK: image cache files (lossless PNG).
package com.meitu.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meitu.core.imageloader.ImageInfo;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.types.NativeBitmap;

public class CacheUtil {

    public static boolean image2cache(NativeBitmap bitmap, String path) {
        return MteImageLoader.saveImageToDisk(bitmap, path, 100, ImageInfo.ImageFormat.PNG);
    }

    public static boolean cache2image(String path, NativeBitmap bitmap) {
        Bitmap image = path == null || bitmap == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            return false;
        }
        bitmap.setImage(image);
        image.recycle();
        return true;
    }
}
