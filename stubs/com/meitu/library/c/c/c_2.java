// Stand-in for the maker's camera render SDK: framebuffer/texture creation (no GL here, so none are made).
package com.meitu.library.c.c;

public class c_2 {

    public static void a(int[] framebuffers, int[] textures, int width, int height) {
    }
}
