// Stand-in for the maker's camera render SDK: texture parameters for framebuffer textures.
package com.meitu.library.c.a;

public class c_2 {

    public static final int d = 0x1908;
    public static final int e = 0x1908;
    public static final int i = 0x2601;
    public static final int r = 0x812F;
}
