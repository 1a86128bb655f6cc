// Stand-in for the maker's camera render SDK: a render step of the camera pipeline.
package com.meitu.library.c.a.m.b_2;

public interface b_3 {

    String a();

    String b();

    int a(int srcFbo, int dstFbo, int srcTexture, int dstTexture, int width, int height);

    boolean isEnabled();
}
