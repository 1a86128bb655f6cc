// Stand-in for the maker's native imaging SDK: image load (file or asset, longest side capped) and save.
package com.meitu.core.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MteImageLoader {

    public static NativeBitmap loadImageFromFileToNativeBitmap(String path, int maxSize) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && side > maxSize) {
            float s = (float) maxSize / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)), Math.max(1, Math.round(bitmap.getHeight() * s)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        NativeBitmap nb = NativeBitmap.createBitmap(bitmap);
        bitmap.recycle();
        return nb;
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        if (BaseApplication.a() == null) {
            return null;
        }
        try (InputStream in = BaseApplication.a().getAssets().open(path.startsWith("assets/") ? path.substring(7) : path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveImageToDisk(NativeBitmap bitmap, String path, int quality) {
        return saveImageToDisk(bitmap, path, quality, ImageInfo.ImageFormat.JPEG);
    }

    public static boolean saveImageToDisk(NativeBitmap bitmap, String path, int quality, ImageInfo.ImageFormat format) {
        Bitmap image = bitmap == null ? null : bitmap.getImage();
        if (image == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return image.compress(format == ImageInfo.ImageFormat.PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        } finally {
            image.recycle();
        }
    }
}
