// Stand-in for the maker's camera render SDK: framebuffer texture set (no GL here, so nothing is bound).
package com.meitu.library.c.a;

public class g {

    public g(int count) {
    }

    public void a(int internalFormat, int format, int[] params, int target, int framebuffer, int filter, int wrap) {
    }
}
