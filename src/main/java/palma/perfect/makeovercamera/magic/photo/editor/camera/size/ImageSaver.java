/*
 * Writes a camera picture to a JPEG in the public DCIM/Camera folder and registers it with the
 * media store. saveImage turns the camera image into a Bitmap through g.a and passes it to
 * saveBitmap. saveBitmap writes the file, inserts a MediaStore row describing it, and then
 * broadcasts a media-scanner request for the file. The returned absolute path is the only result
 * callers get; it is null when the bitmap is unusable or the write fails.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.meitu.library.camera.MTCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageSaver {
    private static final String FILE_PREFIX = "MTCAMERA_SDK_";

    @Nullable
    public static String saveImage(Context context, MTCamera.n mtImage) {
        // If the conversion yields null, saveBitmap returns null rather than failing.
        Bitmap bitmap = com.meitu.library.camera.util.g.a(mtImage);
        return saveBitmap(context, bitmap);
    }

    /**
     * 保存bitmap
     *
     * @param context 上下文
     * @param bitmap  图片
     * @return 路径
     */
    @Nullable
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // A null or recycled bitmap cannot be compressed, so nothing is written and null is
        // returned.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // One timestamp serves as the file name suffix and as all three media-store date columns;
        // for example, 12345 gives MTCAMERA_SDK_12345.jpg, with title and display name
        // MTCAMERA_SDK_12345.
        final long timeMillis = System.currentTimeMillis();
        final String fileName = FILE_PREFIX + timeMillis;
        // The path is built by hand from the DCIM directory, so the Camera subfolder must already
        // exist; otherwise the FileOutputStream fails with an IOException and null is returned.
        final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera/" + fileName + ".jpg";
        final int outWidth = bitmap.getWidth();
        final int outHeight = bitmap.getHeight();
        File file = new File(filePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The length is read after the stream is closed, so SIZE counts the whole written file.
        final long fileLength = file.length();
        // 插入到系统相册
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeMillis);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeMillis);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
        values.put(MediaStore.Images.ImageColumns.SIZE, fileLength);
        // The width and height columns are only filled on Jelly Bean and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put(MediaStore.MediaColumns.WIDTH, outWidth);
            values.put(MediaStore.MediaColumns.HEIGHT, outHeight);

        }
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // 发送广播更新相册
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return filePath;
    }


}
