// Stand-in for the maker's utility library: bitmap checks and pixel bytes.
package com.makeup.library.common.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapUtil {

    public static boolean isAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buf);
        return buf.array();
    }
}
