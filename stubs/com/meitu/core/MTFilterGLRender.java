// Stand-in for the maker's native imaging SDK: GL filter renderer base, passes the source texture through.
package com.meitu.core;

public class MTFilterGLRender {

    public int renderToTexture(int srcFbo, int srcTexture, int dstFbo, int dstTexture, int width, int height) {
        return srcTexture;
    }

    public void glRelease() {
    }
}
