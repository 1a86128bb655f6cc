// Stand-in for the maker's native imaging SDK: offscreen EGL context helper (no context is made).
package com.meitu.core.util;

public class MTEglHelper {

    public void createGLContext(int width, int height) {
    }

    public void releaseGLContext() {
    }
}
