// Stand-in for the maker's GL editing SDK: GL helpers (texture delete; no texture is ever made here).
package com.meitu.library.opengl.utils;

public class d_2 {

    public static void a(int texture) {
    }
}
