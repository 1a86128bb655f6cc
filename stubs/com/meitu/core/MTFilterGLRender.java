// Stand-in for the maker's native imaging SDK: GL filter renderer base, copies the source texture to the target unchanged.
package com.meitu.core;

import android.opengl.GLES20;

import com.meitu.library.c.a.c_2;
import com.meitu.library.c.a.g;

public class MTFilterGLRender {

    public int renderToTexture(int srcFbo, int srcTexture, int dstFbo, int dstTexture, int width, int height) {
        new g(1).a(c_2.d, c_2.e, new int[]{srcTexture}, GLES20.GL_TEXTURE_2D, dstFbo, c_2.i, c_2.r);
        return dstTexture;
    }

    public void glRelease() {
    }
}
