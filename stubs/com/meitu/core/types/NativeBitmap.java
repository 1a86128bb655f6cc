// Stand-in for the maker's native imaging SDK: native-memory bitmap, here a wrapper over android.graphics.Bitmap.
package com.meitu.core.types;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class NativeBitmap {

    private Bitmap mBitmap;

    private NativeBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static NativeBitmap createBitmap() {
        return new NativeBitmap(null);
    }

    public static NativeBitmap createBitmap(int width, int height) {
        return new NativeBitmap(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }

    public static NativeBitmap createBitmap(Bitmap bitmap) {
        NativeBitmap nb = new NativeBitmap(null);
        nb.setImage(bitmap);
        return nb;
    }

    public static void drawBitmap(NativeBitmap src, NativeBitmap dst) {
        if (src == null || dst == null || src.mBitmap == null || dst.mBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(dst.mBitmap);
        canvas.drawBitmap(src.mBitmap, null, new Rect(0, 0, dst.getWidth(), dst.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public int getWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    public Bitmap getImage() {
        return mBitmap == null || mBitmap.isRecycled() ? null : mBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setImage(Bitmap bitmap) {
        Bitmap old = mBitmap;
        mBitmap = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (old != null && old != mBitmap) {
            old.recycle();
        }
    }

    public void setPixels(int[] pixels, int width, int height, int offset) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, offset, width, 0, 0, width, height);
        setImage(bitmap);
        bitmap.recycle();
    }

    public NativeBitmap copy() {
        return createBitmap(mBitmap);
    }

    public NativeBitmap scale(int width, int height) {
        if (mBitmap == null) {
            return createBitmap();
        }
        return new NativeBitmap(Bitmap.createScaledBitmap(mBitmap, Math.max(1, width), Math.max(1, height), true));
    }

    public boolean isRecycled() {
        return mBitmap == null || mBitmap.isRecycled();
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Both pointer getters give a fixed 0 in this stub, because the pixels live in a Java Bitmap.
     * The SDK's bitmap is held in native memory and gives its native addresses.
     */
    public long nativeInstance() {
        return 0;
    }

    public long getPixelsPointer() {
        return 0;
    }
}
