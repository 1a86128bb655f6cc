// Stand-in for the maker's utility library: bitmap load, scale and release.
package com.meitu.library.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        if (!isAvailableBitmap(bitmap)) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static boolean isAvailableBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void release(Bitmap bitmap) {
        if (isAvailableBitmap(bitmap)) {
            bitmap.recycle();
        }
    }
}
