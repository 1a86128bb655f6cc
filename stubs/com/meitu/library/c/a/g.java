// Stand-in for the maker's camera render SDK: draws a texture into a framebuffer (a plain copy, no shader).
package com.meitu.library.c.a;

import android.opengl.GLES20;

public class g {

    public g(int count) {
    }

    public void a(int internalFormat, int format, int[] params, int target, int framebuffer, int filter, int wrap) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glBindTexture(target, params.length > 0 ? params[0] : 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
