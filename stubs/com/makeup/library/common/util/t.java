// Stand-in for the maker's utility library: float nearly-equal (aspect ratios).
package com.makeup.library.common.util;

public class t {

    public static boolean a(float x, float y) {
        return Math.abs(x - y) < 0.01f;
    }
}
