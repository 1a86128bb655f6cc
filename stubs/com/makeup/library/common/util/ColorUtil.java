// Stand-in for the maker's utility library: colour with alpha.
package com.makeup.library.common.util;

import android.graphics.Color;

public class ColorUtil {

    public static int withAlpha(int color, float alpha) {
        return (Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24) | (color & 0x00FFFFFF);
    }

    public static int withAlpha(String color, float alpha) {
        int c;
        try {
            c = Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            c = Color.WHITE;
        }
        return withAlpha(c, alpha);
    }
}
