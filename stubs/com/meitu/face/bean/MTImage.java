// Stand-in for the maker's face-detection SDK: image handed to the detector (only its size is used).
package com.meitu.face.bean;

import android.graphics.Bitmap;

public class MTImage {

    public enum PixelFormat { RGBA }

    private final int mWidth;
    private final int mHeight;

    private MTImage(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static MTImage createImageFromBitmap(Bitmap bitmap) {
        return new MTImage(bitmap.getWidth(), bitmap.getHeight());
    }

    public static MTImage createImageFromFormatBytePointer(int width, int height, long pixels, PixelFormat format, int orientation, int stride) {
        return new MTImage(width, height);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
