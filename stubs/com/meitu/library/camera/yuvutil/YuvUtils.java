// Stand-in for the maker's camera SDK: RGBA to grey (luma) copies.
package com.meitu.library.camera.yuvutil;

import java.nio.ByteBuffer;

public class YuvUtils {

    public static void a(ByteBuffer rgba, int stride, ByteBuffer luma, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luma.put(y * width + x, luma(rgba, y * stride + x * 4));
            }
        }
    }

    public static void b(ByteBuffer rgba, int stride, byte[] luma, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luma[y * width + x] = luma(rgba, y * stride + x * 4);
            }
        }
    }

    private static byte luma(ByteBuffer rgba, int i) {
        int r = rgba.get(i) & 0xff;
        int g = rgba.get(i + 1) & 0xff;
        int b = rgba.get(i + 2) & 0xff;
        return (byte) ((r * 77 + g * 150 + b * 29) >> 8);
    }
}
